// Stand-in for the Klevin ad SDK's interstitial: a load after init fills one ad; show plays it as
// a user who watches it and closes it.
package com.tencent.klevin.ads.ad;

public class InterstitialAd extends KlevinAd {
    private InterstitialAdListener listener;

    /**
     * This stub ignores the request, unlike the SDK, which loads for its placement.
     */
    public static void load(InterstitialAdRequest request, InterstitialAdLoadListener listener) {
        if (canLoad()) {
            listener.onAdLoaded(new InterstitialAd());
        } else {
            listener.onAdLoadError(AdRequest.ERROR_NOT_INITIALIZED, NOT_INITIALIZED);
        }
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        InterstitialAdListener shownTo = listener;
        if (markShown() && shownTo != null) {
            shownTo.onAdShow();
            shownTo.onAdClosed();
        }
    }

    public interface InterstitialAdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdLoadError(int errCode, String errMsg);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int errCode, String errMsg);

        void onAdDetailClosed(int arg);
    }
}
