// Stand-in for the Google Mobile Ads SDK's native ad: plain data that the host example or a test
// sets, and the ad's own events: one impression, and clicks, to the loader's AdListener until the
// ad is destroyed.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.List;

public class UnifiedNativeAd extends NativeAd {
    private String headline;
    private String body;
    private List<NativeAd.Image> images;
    private NativeAd.Image icon;
    private String callToAction;
    private String advertiser;
    private Double starRating;
    private String store;
    private VideoController videoController;
    private AdListener adListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public UnifiedNativeAd setTexts(String headline, String body, String callToAction, String advertiser, String store) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.store = store;
        return this;
    }

    public UnifiedNativeAd setImages(NativeAd.Image icon, List<NativeAd.Image> images) {
        this.icon = icon;
        this.images = images;
        return this;
    }

    public UnifiedNativeAd setStarRating(Double starRating) {
        this.starRating = starRating;
        return this;
    }

    public UnifiedNativeAd setVideoController(VideoController videoController) {
        this.videoController = videoController;
        return this;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * This is ignored in this stub; the real SDK keeps the listener and calls it when the user
     * mutes the ad.
     */
    public void setMuteThisAdListener(MuteThisAdListener listener) {
    }

    /**
     * This is ignored in this stub; the real SDK calls this listener for unconfirmed clicks.
     */
    public void setUnconfirmedClickListener(UnconfirmedClickListener listener) {
    }

    /**
     * Here destroy only sets a flag that stops impression and click events; the real SDK also
     * frees the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Set by the AdLoader that served this ad. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Called by the view that shows this ad; an ad records one impression. */
    void recordImpression() {
        if (!destroyed && !impressionRecorded && adListener != null) {
            impressionRecorded = true;
            adListener.onAdImpression();
        }
    }

    /** Called by the view when a user taps one of the ad's asset views. */
    void performClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClicked();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public interface MuteThisAdListener {
    }

    public interface UnconfirmedClickListener {
    }
}
