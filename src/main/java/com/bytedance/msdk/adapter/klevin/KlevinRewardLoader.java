/*
 * Loads and shows Klevin rewarded video ads for the mediation layer. realLoader rejects a null
 * context or slot with 80001. It then stores the slot and bridge in fields that the
 * KlevinRewardVideo constructor reads, and starts the load. On success the bridge notifies both
 * load success and cache readiness. call drives showing, destroying, state queries and a
 * cache-support query (8211), which always answers true. During playback, rewardListener forwards
 * SDK events to mGMAd, and the reward event carries the slot's configured reward amount and name.
 */
package com.bytedance.msdk.adapter.klevin;

import android.app.Activity;
import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

public class KlevinRewardLoader extends MediationAdLoaderImpl {

  /**
   * adSlot and bridge are written in realLoader and read by the KlevinRewardVideo constructor, so
   * they must be set before the bridge is built.
   */
  private MediationAdSlotValueSet adSlot;
  private Bridge bridge;
  public static final String TAG = "KlevinRewardVideoAdapter";

  private KlevinRewardVideo rewardVideo;

  @Override
  public void realLoader(Context context, final MediationAdSlotValueSet adSlotValueSet) {
    if (context == null || adSlotValueSet == null) {
      notifyAdFailed(80001, "context is null or adSlotValueSet is null");
      return;
    }

    // The order matters: constructing the bridge before these two assignments would pass the
    // previous load's values, or null, to super.
    adSlot = adSlotValueSet;
    bridge = getGMBridge();
    rewardVideo = new KlevinRewardVideo();
    rewardVideo.loadAd();

  }

  class KlevinRewardVideo extends MediationBaseAdBridge{
      private RewardAd rewardAd;
      private boolean loaded;

      KlevinRewardVideo() {
          super(KlevinRewardLoader.this.adSlot, KlevinRewardLoader.this.bridge);
      }


      @JProtect
      private void loadAd() {

          long posId;
          try {
              // A non-numeric slot id fails with 80001 and no request is sent.
              posId = Long.valueOf(KlevinRewardLoader.this.getAdnId());
          } catch (Exception e) {
              KlevinRewardLoader.this.notifyAdFailed(80001, "代码位错误：不是数字类型");
              return;
          }

          RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
          // One ad per request. A muted slot starts the video muted. The reward trigger value goes
          // to the SDK unchanged.
          builder.autoMute(adSlot.isMuted()).setRewardTrigger(5)
                  .setPosId(posId).setAdCount(1);


          RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
              @Override
              public void onVideoPrepared(RewardAd ad) {

              }

              @Override
              public void onAdLoaded(RewardAd ad) {
                  // The ad is stored before notifying, so a show or ready query made during
                  // success handling finds it.
                  loaded = true;
                  rewardAd = ad;
                  KlevinRewardLoader.this.notifyAdSuccess(KlevinRewardVideo.this, mGMAd);
                  // Cache readiness is reported right after success, with -1 and an empty message.
                  // A loaded ad is treated as already cached, matching adnHasAdVideoCachedApi.
                  KlevinRewardLoader.this.notifyAdCache(mGMAd, -1, "");

              }

              @Override
              public void onAdLoadError(int errCode, String errMsg) {

                  KlevinRewardLoader.this.notifyAdFailed(errCode, errMsg);
              }
          });
      }

      public boolean adnHasAdVideoCachedApi() {
          return true;
      }

      @Override
      public <T> T call(int call, ValueSet valueSet, Class<T> tClass) {
          // Show needs an Activity under key 20033, although showAd does not pass it on. Void or
          // unknown ids fall through to checkClassType.
          if (call == 8113) {
              final Activity activity = valueSet.objectValue(20033, Activity.class);
              if (activity != null) {
                  showAd(activity);
              }
          } else if (call == 8109) {
              onDestroy();
          } else if (call == 8120) {
              return (T) Boolean.valueOf(hasDestroyed());
          } else if (call == 8121) {
              return (T) isReadyStatus();
          }else if (call == 8211) {
              return (T) Boolean.valueOf(adnHasAdVideoCachedApi());
          }
          return MediationValueUtil.checkClassType(tClass);
      }

      @Override
      public ValueSet values() {
          return null;
      }

      @Override
      public void onDestroy() {
          if (rewardAd != null) {
              // Detaching the listener stops playback events from reaching mGMAd after destroy.
              // Clearing the field makes hasDestroyed true.
              rewardAd.setListener(null);
          }
          rewardAd = null;
      }

      @Override
      public boolean hasDestroyed() {
          return rewardAd == null;
      }

      @Override
      public MediationConstant.AdIsReadyStatus isReadyStatus() {
          if (rewardAd != null && rewardAd.isValid()) {
              return MediationConstant.AdIsReadyStatus.AD_IS_READY;
          } else {
              return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
          }
      }

      @JProtect
      public void showAd(Activity activity) {

          // An IllegalArgumentException from setListener or show is printed and reported to the
          // caller as a show error (8117).
          try {
              // With no loaded ad, nothing is shown and no error is reported.
              if (rewardAd != null) {
                  rewardAd.setListener(rewardListener);
                  rewardAd.show();
              }
          } catch (IllegalArgumentException e) {
              e.printStackTrace();
              if (mGMAd != null) {
                  mGMAd.call(8117, null, Void.class);
              }
          }
      }

      /**
       * Maps playback events to callback codes. Show goes to 8230, click to 8115, close to 8116
       * and error to 8117. Video complete goes to 8118 and skip to 8119. Detail-close is ignored.
       * Each forward is skipped while mGMAd is null.
       */
      RewardAd.RewardAdListener rewardListener = new RewardAd.RewardAdListener() {
          @JProtect
          @Override
          public void onAdShow() {
              if (mGMAd != null) {
                  mGMAd.call(8230, null, Void.class);
              }
          }

          @JProtect
          @Override
          public void onAdClick() {
              if (mGMAd != null) {
                  mGMAd.call(8115, null, Void.class);
              }
          }

          @JProtect
          @Override
          public void onAdClosed() {
              if (mGMAd != null) {
                  mGMAd.call(8116, null, Void.class);
              }
          }

          @JProtect
          @Override
          public void onAdError(int errCode, String errMsg) {
              if (mGMAd != null) {
                  // The SDK's error code and message are not forwarded. Only the bare 8117 event
                  // is sent.
                  mGMAd.call(8117, null, Void.class);
              }
          }

          @JProtect
          @Override
          public void onReward() {
              if (mGMAd != null) {
                  MediationValueSetBuilder builder = MediationValueSetBuilder.create();
                  builder.add(8017, true);
                  // Amount and name come from the ad slot, not from the SDK, and the verified flag
                  // under 8017 is always true. For example, a slot configured with 10 coins
                  // reports 10 and its reward name.
                  builder.add(8018, adSlot.getRewardAmount());
                  builder.add(8019, adSlot.getRewardName());
                  mGMAd.call(8231, builder.build(), Void.class);
              }
          }

          @JProtect
          @Override
          public void onVideoComplete() {
              if (mGMAd != null) {
                  mGMAd.call(8118, null, Void.class);
              }
          }

          @JProtect
          @Override
          public void onAdSkip() {
              if (mGMAd != null) {
                  mGMAd.call(8119, null, Void.class);
              }
          }

          @JProtect
          @Override
          public void onAdDetailClosed(int arg) {

          }
      };
  }
}
