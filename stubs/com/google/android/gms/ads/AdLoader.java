// Stand-in for the Google Mobile Ads SDK's native ad loader: each request takes the next ad of
// INVENTORY, which the host example or a test fills, or fails with no fill when none is left.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdLoader {
    public static final Queue<UnifiedNativeAd> INVENTORY = new ConcurrentLinkedQueue<>();

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /**
     * This stub serves the next INVENTORY ad at once, on the calling thread; the real SDK fetches
     * an ad over the network and reports later.
     */
    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad = INVENTORY.poll();
        if (ad == null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            return;
        }
        ad.setAdListener(adListener);
        loadedListener.onUnifiedNativeAdLoaded(ad);
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, unlike the real SDK, which applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
