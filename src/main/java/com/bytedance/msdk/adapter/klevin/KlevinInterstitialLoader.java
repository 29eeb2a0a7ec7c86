/*
 * Loads and shows a Klevin interstitial ad for the mediation layer. realLoader checks that the
 * slot id parses as a long, then creates a KlevinInterstitialVideoAd bound to the mediation bridge
 * and calls its loadAd. When the SDK delivers an ad, the bridge stores it and reports success. The
 * mediation layer then drives the bridge through call: 8113 shows the ad, 8109 destroys it, and
 * 8120 and 8121 query its state. SDK events raised during display are relayed through adListener
 * to mGMAd as callback codes.
 */
package com.bytedance.msdk.adapter.klevin;

import android.app.Activity;
import android.content.Context;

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
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;

public class KlevinInterstitialLoader extends MediationAdLoaderImpl {
    /**
     * Holds the bridge from the latest realLoader call. Each load replaces it, and destroy
     * releases only this one.
     */
    private KlevinInterstitialVideoAd videoAd;


    public void destroy() {
        if (videoAd != null) {
            videoAd.onDestroy();
        }
    }

    @Override
    public void realLoader(final Context context, final MediationAdSlotValueSet adSlotValueSet) {

        MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader realLoader adnId:" + getAdnId());

        // the slot id must be numeric
        try {
            // Parsed only to validate the id. A non-numeric id such as "abc" fails with 80001
            // before any bridge is created.
            Long.valueOf(getAdnId());
        } catch (Exception e) {
            notifyAdFailed(80001, "代码位不合法");
            return;
        }
        videoAd = new KlevinInterstitialVideoAd(adSlotValueSet, getGMBridge());

        videoAd.loadAd();
    }


    class KlevinInterstitialVideoAd extends MediationBaseAdBridge {
        private InterstitialAd interstitialAd;
        private boolean loaded;


        public KlevinInterstitialVideoAd(MediationAdSlotValueSet slot, Bridge outerBridge) {
            super(slot, outerBridge);
        }

        @Override
        public <T> T call(int call, ValueSet valueSet, Class<T> tClass) {
            // Ids that return nothing, and unrecognised ids, fall through to checkClassType with
            // the requested class.
            if (call == 8113) {
                MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader showAd ");
                // The Activity is read from key 20033. Without one, nothing is shown and no error
                // is reported.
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
            }
            return MediationValueUtil.checkClassType(tClass);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public void onDestroy() {
            // Detaching the listener stops further SDK events from reaching mGMAd. Clearing the
            // field makes hasDestroyed true and isReadyStatus report not ready.
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
            }
            interstitialAd = null;
        }

        @Override
        public boolean hasDestroyed() {
            // Also true before a load has completed, because the field is assigned only in
            // onAdLoaded.
            return interstitialAd == null;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            if (interstitialAd != null && interstitialAd.isValid()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }


        @JProtect
        public void loadAd() {

            long posId;
            try {
                // loadAd parses the id again and reports the same 80001 code, so it applies the
                // same check if called without realLoader.
                posId = Long.valueOf(KlevinInterstitialLoader.this.getAdnId());
            } catch (Exception e) {
                KlevinInterstitialLoader.this.notifyAdFailed(80001, "代码位不合法");
                return;
            }


            InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
            // Each request asks for exactly one ad for the numeric slot id.
            builder.setAdCount(1).setPosId(posId);

            InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdLoaded ");

                    loaded = true;
                    // The ad is stored before notifying, so a show or ready query issued while
                    // success is being handled finds it.
                    interstitialAd = ad;
                    KlevinInterstitialLoader.this.notifyAdSuccess(KlevinInterstitialVideoAd.this, mGMAd);
                }

                @Override
                public void onAdLoadError(int errCode, String errMsg) {
                    MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdLoadError err:" + errCode + "  msg:" + errMsg);

                    // The SDK's error code and message are forwarded unchanged as the load
                    // failure.
                    KlevinInterstitialLoader.this.notifyAdFailed(errCode, errMsg);
                }
            });
        }


        @JProtect
        public void showAd(Activity activity) {
            // Before a load completes or after destroy, a show request is silently ignored. The
            // listener is attached here rather than at load, so only shows made through this
            // method report events.
            if (interstitialAd != null) {
                interstitialAd.setListener(adListener);
                interstitialAd.show();
            }
        }

        /**
         * Maps SDK events to callback codes. Click goes to 1009, close to 1014 and show to 1008.
         * An error goes to 1017, with the code under key 8014 and the message under key 8015.
         * Detail-close is only logged. Each forward is skipped while mGMAd is null.
         */
        InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
            @JProtect
            @Override
            public void onAdClick() {
                MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdClick ");
                if (mGMAd != null) {
                    mGMAd.call(1009, null, Void.class);
                }
            }

            @JProtect
            @Override
            public void onAdClosed() {
                MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdClosed ");
                if (mGMAd != null) {
                    mGMAd.call(1014, null, Void.class);
                }
            }


            @Override
            public void onAdError(int errCode, String errMsg) {
                MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdError ");
                if (mGMAd != null) {
                    MediationValueSetBuilder valueSetBuilder = MediationValueSetBuilder.create();
                    valueSetBuilder.add(8014, errCode);
                    valueSetBuilder.add(8015, errMsg);
                    mGMAd.call(1017, valueSetBuilder.build(), Void.class);
                }
            }

            @JProtect
            @Override
            public void onAdShow() {
                MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdShow ");

                if (mGMAd != null) {
                    mGMAd.call(1008, null, Void.class);
                }
            }


            @JProtect
            @Override
            public void onAdDetailClosed(int arg) {
                MediationApiLog.i("TTMediationSDK", "KlevinInterstitialLoader onAdDetailClosed ");

            }
        };
    }

}
