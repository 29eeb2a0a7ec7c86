// Stand-in for the Klevin ad SDK's splash: a load after init fills one ad. Its splash view shows
// the ad once it is on screen, reports a click on it, and closes after DISPLAY_MILLIS or when its
// skip button is clicked.
package com.tencent.klevin.ads.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.klevin.KlevinManager;

public class SplashAd extends KlevinAd {
    public static final long DISPLAY_MILLIS = 5000;

    private SplashAdListener listener;
    private View splashView;

    /**
     * This stub ignores the request and its timeOut and never calls onTimeOut, unlike the SDK,
     * which loads for its placement.
     */
    public static void load(SplashAdRequest request, SplashAdLoadListener listener) {
        if (canLoad()) {
            listener.onAdLoaded(new SplashAd());
        } else {
            listener.onAdLoadError(AdRequest.ERROR_NOT_INITIALIZED, NOT_INITIALIZED);
        }
    }

    public void registerAdInteractionListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = new SplashView(KlevinManager.getContext());
        }
        return splashView;
    }

    private class SplashView extends FrameLayout {
        private final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        };

        SplashView(Context context) {
            super(context);
            // This stub draws a plain colored panel with a skip label instead of the ad's
            // creative.
            setBackgroundColor(0xFF1E88E5);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
            TextView skip = new TextView(context);
            skip.setText("Skip");
            skip.setTextColor(0xFFFFFFFF);
            skip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeCallbacks(close);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                    close.run();
                }
            });
            addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (markShown()) {
                if (listener != null) {
                    listener.onAdShow();
                }
                postDelayed(close, DISPLAY_MILLIS);
            }
        }
    }

    public interface SplashAdLoadListener {
        void onAdLoaded(SplashAd ad);

        void onAdLoadError(int errCode, String errMsg);

        void onTimeOut();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int errCode, String errMsg);

        void onAdSkip();

        void onAdDetailClosed(int arg);
    }
}
