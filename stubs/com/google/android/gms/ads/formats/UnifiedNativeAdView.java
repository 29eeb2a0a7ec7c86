// Stand-in for the Google Mobile Ads SDK's native ad view: setNativeAd records the ad's impression,
// makes each asset view report a click to the ad, and plays the ad's video when a media view is
// set.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnifiedNativeAdView extends FrameLayout {
    private final Map<String, View> assetViews = new LinkedHashMap<>();
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        assetViews.put("headline", view);
    }

    public void setBodyView(View view) {
        assetViews.put("body", view);
    }

    public void setCallToActionView(View view) {
        assetViews.put("callToAction", view);
    }

    public void setAdvertiserView(View view) {
        assetViews.put("advertiser", view);
    }

    public void setImageView(View view) {
        assetViews.put("image", view);
    }

    public void setIconView(View view) {
        assetViews.put("icon", view);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
        assetViews.put("media", mediaView);
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        if (ad == null) {
            return;
        }
        for (View view : assetViews.values()) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        ad.performClick();
                    }
                });
            }
        }
        // Here the impression is recorded as soon as the ad is set; the real SDK records it once
        // the view is shown on screen.
        ad.recordImpression();
        if (mediaView != null && ad.getVideoController() != null) {
            ad.getVideoController().play();
        }
    }
}
