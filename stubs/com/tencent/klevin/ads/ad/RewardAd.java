// Stand-in for the Klevin ad SDK's rewarded video: a load after init fills one ad; show plays it as
// a user who watches to the end, earns the reward and closes it.
package com.tencent.klevin.ads.ad;

public class RewardAd extends KlevinAd {
    private RewardAdListener listener;

    /**
     * This stub ignores the request, including autoMute and rewardTrigger, unlike the SDK, which
     * loads for its placement.
     */
    public static void load(RewardAdRequest request, RewardAdLoadListener listener) {
        if (canLoad()) {
            RewardAd ad = new RewardAd();
            listener.onAdLoaded(ad);
            listener.onVideoPrepared(ad);
        } else {
            listener.onAdLoadError(AdRequest.ERROR_NOT_INITIALIZED, NOT_INITIALIZED);
        }
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        RewardAdListener shownTo = listener;
        if (markShown() && shownTo != null) {
            shownTo.onAdShow();
            shownTo.onVideoComplete();
            shownTo.onReward();
            shownTo.onAdClosed();
        }
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onVideoPrepared(RewardAd ad);

        void onAdLoadError(int errCode, String errMsg);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int errCode, String errMsg);

        void onReward();

        void onVideoComplete();

        void onAdSkip();

        void onAdDetailClosed(int arg);
    }
}
