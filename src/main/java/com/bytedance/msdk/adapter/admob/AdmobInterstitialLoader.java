/*
 * Loads one AdMob interstitial for the mediation layer and wraps it in a bridge object. realLoader
 * creates an AdmobInterstitialAd and starts the request. AdMob listener callbacks then report load
 * success or failure to the outer loader and forward open, click, leave-application and close
 * events through mGMAd. Later the mediation layer reaches the ad only through call, whose numeric
 * codes show it, report readiness or report the destroyed flag. All of these rely on the
 * InterstitialAd field set in loadAd.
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
 * 插屏广告
 */

public class AdmobInterstitialLoader extends MediationAdLoaderImpl {
    /**
     * A null context ends the call silently, with no failure report. Otherwise a fresh
     * AdmobInterstitialAd is built on the loader's bridge and loaded with the application context.
     */
    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlot) {
        if(context != null) {
            MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader realLoader adnId:"+getAdnId());
            new AdmobInterstitialAd(adSlot, getGMBridge()).loadAd(context.getApplicationContext());
        }
    }

    class AdmobInterstitialAd extends MediationBaseAdBridge {

        private InterstitialAd interstitialAd;

        public AdmobInterstitialAd(MediationAdSlotValueSet adSlotValueSet, Bridge adLoadInfoBridge) {
            super(adSlotValueSet, adLoadInfoBridge);
        }

        @JProtect
        public void loadAd(Context context) {
            // Mute and volume from the slot are handed to AdmobAdapterUtils first. The ad is then
            // built with the outer loader's ADN id as its unit id.
            AdmobAdapterUtils.setAdmobVideoOption(isMuted(), getVolume());
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdmobInterstitialLoader.this.getAdnId());
            interstitialAd.setAdListener(adListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        /**
         * Because this is a field initializer, the listener exists by the end of construction and
         * is never null when loadAd passes it to the ad.
         */
        AdListener adListener = new AdListener() {
            @Override
            @JProtect
            public void onAdClosed() {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader onAdClosed ");
                // Each event here is forwarded only once the base bridge has set mGMAd; before
                // that it is just logged.
                if (mGMAd != null) {
                    mGMAd.call(1014, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onAdFailedToLoad(int errcode) {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader onAdFailedToLoad errorCode:"+errcode);
                AdmobInterstitialLoader.this.notifyAdFailed(errcode, "广告加载失败");
            }

            @Override
            @JProtect
            public void onAdLeftApplication() {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader onAdLeftApplication ");
                if (mGMAd != null) {
                    mGMAd.call(1016, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onAdLoaded() {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader onAdLoaded ");
                // Only success is reported on load; no cache report follows in this loader.
                AdmobInterstitialLoader.this.notifyAdSuccess(AdmobInterstitialAd.this, mGMAd);
            }

            @Override
            @JProtect
            public void onAdOpened() {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader onAdOpened ");
                if (mGMAd != null) {
                    mGMAd.call(1008, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onAdClicked() {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader onAdClicked ");
                if (mGMAd != null) {
                    mGMAd.call(1009, null, Void.class);
                }
            }
        };

        @Override
        public boolean hasDestroyed() {
            // True only while interstitialAd is null, which in this class means loadAd has not yet
            // run.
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
            // The short-circuit order matters here. The Callable calls isLoaded on interstitialAd,
            // so it must reach AdmobAdapterUtils.isReadyInUIThread only after the null check
            // passes.
            if (interstitialAd != null && AdmobAdapterUtils.isReadyInUIThread(callable)) {
                res = true;
            }
            return res ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public <T> T call(int function, ValueSet valueSet, Class<T> returnType) {
            // Code 8113 reads an Activity under key 20033 and shows the ad when one is present, so
            // it needs a non-null valueSet. 8109 calls onDestroy, 8120 boxes hasDestroyed into a
            // Boolean and 8121 returns isReadyStatus.
            if (function == 8113) {
                MediationApiLog.i("TTMediationSDK", "AdmobInterstitialLoader showAd ");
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
            // Every unmatched code ends here, as do 8113 and 8109 after their work. The result
            // comes from MediationValueUtil.checkClassType(returnType).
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
