// Stand-in for the Google Mobile Ads SDK's interstitial: a load without an ad unit id fails as an
// invalid request, else it fills; show plays the ad as a user who opens it and closes it. Like the
// real one, isLoaded answers only on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("isLoaded must be called on the main UI thread.");
        }
        return loaded;
    }

    /**
     * Here show only calls onAdOpened and then onAdClosed at once; the real SDK displays a
     * full-screen ad until the user closes it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
