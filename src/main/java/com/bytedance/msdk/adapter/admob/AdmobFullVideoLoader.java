/*
 * Serves a full-screen ad slot with one AdMob InterstitialAd and exposes it to the mediation layer
 * as a bridge object. realLoader creates an AdmobFullVideoAd and starts its load. The AdMob
 * listener then reports success or failure to the outer loader and forwards open, click and close
 * events through mGMAd. Afterwards the mediation layer drives the ad through call with numeric
 * function codes. The show, ready and destroyed checks all work on the InterstitialAd created in
 * loadAd.
 */
package com.bytedance.msdk.adapter.admob;

import android.app.Activity;
import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Callable;

/**
 * 全屏视频广告，基于Admob插屏实现
 */

public class AdmobFullVideoLoader extends MediationAdLoaderImpl {
    /**
     * Nothing happens, and no callback is sent, when context is null. Otherwise each call builds a
     * new AdmobFullVideoAd on the loader's bridge and loads it with the application context.
     */
    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlot) {
        if(context != null) {
            MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader realLoader adnId:"+getAdnId());
            new AdmobFullVideoAd(adSlot, getGMBridge()).loadAd(context.getApplicationContext());
        }
    }

    class AdmobFullVideoAd extends MediationBaseAdBridge {

        private InterstitialAd interstitialAd;

        public AdmobFullVideoAd(MediationAdSlotValueSet adSlotValueSet, Bridge adLoadInfoBridge) {
            super(adSlotValueSet, adLoadInfoBridge);
        }

        @JProtect
        public void loadAd(Context context) {
            // The slot's mute and volume settings go to AdmobAdapterUtils before the ad is
            // created. The outer loader's ADN id becomes the AdMob ad unit id.
            AdmobAdapterUtils.setAdmobVideoOption(isMuted(), getVolume());
            interstitialAd = new InterstitialAd(context);

            interstitialAd.setAdUnitId(AdmobFullVideoLoader.this.getAdnId());
            interstitialAd.setAdListener(adListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        /**
         * This is a field initializer, which runs in the constructor right after super. It is
         * therefore already set when loadAd registers it.
         */
        AdListener adListener = new AdListener() {
            @JProtect
            @Override
            public void onAdClosed() {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader onAdClosed");
                // mGMAd belongs to the base bridge. While it is null, each event here is only
                // logged.
                if (mGMAd != null) {
                    mGMAd.call(1014, null, Void.class);
                }
            }

            @JProtect
            @Override
            public void onAdFailedToLoad(int errcode) {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader onAdFailedToLoad  errorCode:"+errcode);
                AdmobFullVideoLoader.this.notifyAdFailed(errcode, "广告加载失败");
            }

            @JProtect
            @Override
            public void onAdLeftApplication() {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader onAdLeftApplication");
            }

            @JProtect
            @Override
            public void onAdLoaded() {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader onAdLoaded");
                // Success is reported with this bridge first. The cache step is then reported at
                // once, in the same callback, with code 80002.
                AdmobFullVideoLoader.this.notifyAdSuccess( AdmobFullVideoAd.this, mGMAd);
                AdmobFullVideoLoader.this.notifyAdCache(mGMAd,80002, "没有cache回调");
            }

            @JProtect
            @Override
            public void onAdOpened() {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader onAdOpened");
                if (mGMAd != null) {
                    mGMAd.call(1008, null, Void.class);
                }
            }

            @JProtect
            @Override
            public void onAdClicked() {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader onAdClicked");
                if (mGMAd != null) {
                    mGMAd.call(1009, null, Void.class);
                }
            }
        };

        @Override
        public boolean hasDestroyed() {
            return interstitialAd == null;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            Callable<Boolean> callable = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return interstitialAd.isLoaded();
                }
            };
            boolean res = false;
            // The null check comes first, so the Callable, which dereferences interstitialAd,
            // reaches AdmobAdapterUtils.isReadyInUIThread only for an existing ad. Any false
            // result gives AD_IS_NOT_READY.
            if (interstitialAd != null && AdmobAdapterUtils.isReadyInUIThread(callable)) {
                res = true;
            }
            return res ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public <T> T call(int function, ValueSet valueSet, Class<T> returnType) {
            // 8113 shows the ad if the value set holds an Activity under 20033, so valueSet must
            // be non-null for it. 8109 runs onDestroy, 8120 returns hasDestroyed as a Boolean and
            // 8121 returns the ready status.
            if (function == 8113) {
                MediationApiLog.i("TTMediationSDK", "AdmobFullVideoLoader showAd");
                Activity activity = valueSet.objectValue(20033, Activity.class);
                if (activity != null) {
                    showAd(activity);
                }
            }else if(function == 8109){
                onDestroy();
            }else if(function == 8120){
                return (T) Boolean.valueOf(hasDestroyed());
            }else if( function == 8121){
                return (T) isReadyStatus();
            }
            // All other codes, and 8113 and 8109 once done, return
            // MediationValueUtil.checkClassType(returnType).
            return MediationValueUtil.checkClassType(returnType);
        }

        @JProtect
        public void showAd(Activity activity) {
            if(interstitialAd != null) {
                interstitialAd.show();
            }
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public ValueSet values() {
            return null;
        }

    }

}
