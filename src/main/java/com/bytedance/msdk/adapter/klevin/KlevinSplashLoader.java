/*
 * Loads a Klevin splash ad and places its view in the container supplied by the mediation layer.
 * realLoader parses the slot id, takes the load timeout from getLoadTimeOut, and builds a one-ad
 * request that KlevinSplash.loadAd sends. A loaded ad is stored and success is notified, while a
 * null ad is reported as failure. When call 6152 brings a container, showSplashAd registers an
 * interaction listener that maps SDK events to mGMAd callback codes. It then moves the SDK's
 * splash view into the container so the view fills it.
 */
package com.bytedance.msdk.adapter.klevin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;

public class KlevinSplashLoader extends MediationAdLoaderImpl {

    /**
     * The default of 3000 is replaced by getLoadTimeOut in every realLoader call before the
     * request is built.
     */
    private int loadTimeout = 3000;

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlotValueSet) {

        MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader realLoader adnId:" + getAdnId());

        long posId;
        try {
            // A non-numeric slot id fails with 80001 before any request or bridge is created.
            posId = Long.valueOf(getAdnId());
        } catch (Exception e) {
            notifyAdFailed(80001, "代码位错误");
            return;
        }

        loadTimeout = getLoadTimeOut();

        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        builder.setTimeOut(loadTimeout).setAdCount(1).setPosId(posId);

        // A new bridge is made for each load and the loader keeps no reference to it. Its lifetime
        // is managed only through call 8109.
        KlevinSplash splash = new KlevinSplash(adSlotValueSet, getGMBridge());
        splash.loadAd(builder);
    }


    class KlevinSplash extends MediationBaseAdBridge{
        private SplashAd splashAd;

        public KlevinSplash(MediationAdSlotValueSet slot, Bridge outerBridge) {
            super(slot, outerBridge);
        }

        @JProtect
        void loadAd(SplashAdRequest.Builder builder) {
            SplashAd.load(builder.build(), new SplashAd.SplashAdLoadListener() {
                @Override
                public void onAdLoaded(SplashAd ad) {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onAdLoaded ");
                    // A success callback carrying no ad is turned into a load failure with 80001,
                    // so success is never reported for a bridge with nothing to show.
                    if (ad == null) {
                        KlevinSplashLoader.this.notifyAdFailed(80001, "splashAd is null");
                        return;
                    }

                    splashAd = ad;
                    KlevinSplashLoader.this.notifyAdSuccess(KlevinSplash.this, mGMAd);
                }

                @Override
                public void onAdLoadError(int errCode, String errMsg) {

                    KlevinSplashLoader.this.notifyAdFailed(errCode, errMsg);

                }

                @Override
                public void onTimeOut() {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onTimeOut ");

                }
            });
        }


        @Override
        public <T> T call(int call, ValueSet valueSet, Class<T> tClass) {
            // 6152 shows the ad using the ViewGroup under key 20060, or does nothing if it is
            // absent. 6153, 6154 and 6161 are accepted with no effect. Every branch without a
            // return falls through to checkClassType.
            if (call == 6152) {
                MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader showSplashAd");

                final ViewGroup container = valueSet.objectValue(20060, ViewGroup.class);
                if (container != null) {
                    showSplashAd(container);
                }
            } else if (call == 6154 ||
                    call == 6153) {
                // nothing to do
            } else if (call == 6161) {
                // nothing to do
            } else if (call == 8109) {
                onDestroy();
            } else if (call == 8120) {
                return (T) Boolean.valueOf(hasDestroyed());
            } else if (call == 8121) {
                return (T) isReadyStatus();
            }
            return MediationValueUtil.checkClassType(tClass);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public void onDestroy() {
            // This only drops the reference, which makes hasDestroyed true and isReadyStatus
            // report not ready. No listener is detached from the SDK object.
            splashAd = null;
        }

        @Override
        public boolean hasDestroyed() {
            return splashAd == null;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            if (splashAd != null && splashAd.isValid()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }

        @JProtect
        public void showSplashAd(ViewGroup container) {
            // Any missing piece is reported as a show error 1017 with code 0 under 8014, and the
            // container is left untouched. For example, an ad that loaded but whose isValid now
            // returns false takes this path.
            if (container == null || splashAd == null || !splashAd.isValid()) {

                if (mGMAd != null) {
                    MediationValueSetBuilder valueSetBuilder = MediationValueSetBuilder.create();
                    valueSetBuilder.add(8014, 0);
                    valueSetBuilder.add(8015, "广告对象无效");
                    mGMAd.call(1017, valueSetBuilder.build(), Void.class);
                }
                return;
            }


            // The listener is registered before the view is attached. Close maps to 1011 and skip
            // to 1019, while click, show and error use the same codes as the interstitial.
            splashAd.registerAdInteractionListener(new SplashAd.SplashAdListener() {
                @Override
                public void onAdClick() {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onAdClick ");
                    if (mGMAd != null) {
                        mGMAd.call(1009, null, Void.class);
                    }
                }

                @Override
                public void onAdError(int errCode, String errMsg) {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onAdError  i:" + errCode + "  s:" + errMsg);
                    if (mGMAd != null) {
                        MediationValueSetBuilder valueSetBuilder = MediationValueSetBuilder.create();
                        valueSetBuilder.add(8014, errCode);
                        valueSetBuilder.add(8015, errMsg);
                        mGMAd.call(1017, valueSetBuilder.build(), Void.class);
                    }
                }

                @Override
                public void onAdClosed() {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onAdClosed ");
                    if (mGMAd != null) {
                        mGMAd.call(1011, null, Void.class);
                    }
                }

                @Override
                public void onAdShow() {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onAdShow ");

                    if (mGMAd != null) {
                        mGMAd.call(1008, null, Void.class);
                    }
                }

                @Override
                public void onAdSkip() {
                    MediationApiLog.i("TTMediationSDK", "KlevinSplashLoader onAdSkip ");

                    if (mGMAd != null) {
                        mGMAd.call(1019, null, Void.class);
                    }
                }

                @Override
                public void onAdDetailClosed(int arg) {

                }
            });


            View adView = splashAd.getSplashView();
            // If the SDK returns no view, the listener stays registered but nothing is displayed
            // and no error is reported.
            if (adView != null) {
                ViewParent viewParent = adView.getParent();
                // An Android View can have only one parent, and addView throws if the view is
                // still attached elsewhere, so it is first removed from any previous parent.
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(adView);
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                adView.setLayoutParams(params);
                // Clearing the container leaves the splash as its only child, sized to match the
                // container in both directions.
                container.removeAllViews();
                container.addView(adView);
            }
        }


    }
}
