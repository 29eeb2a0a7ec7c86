// Stand-in for the Google Mobile Ads SDK's video controller: plays a clip of the given length on
// the main looper, reporting start, pause and end to the lifecycle callbacks.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class VideoController {
    private final long durationMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoLifecycleCallbacks callbacks;
    private boolean started;
    private boolean playing;
    private long playedMillis;
    private long playingSince;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            playedMillis = durationMillis;
            if (callbacks != null) {
                callbacks.onVideoEnd();
            }
        }
    };

    /** A controller for a clip of durationMillis; 0 means the ad has no video. */
    public VideoController(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public boolean hasVideoContent() {
        return durationMillis > 0;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Here play only runs a timer for the remaining length and renders nothing; the real SDK plays
     * the video in the ad's view.
     */
    public void play() {
        if (playing || !hasVideoContent() || playedMillis >= durationMillis) {
            return;
        }
        boolean first = !started;
        started = true;
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (callbacks != null) {
            if (first) {
                callbacks.onVideoStart();
            }
            callbacks.onVideoPlay();
        }
        handler.postDelayed(end, durationMillis - playedMillis);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        playedMillis += SystemClock.uptimeMillis() - playingSince;
        handler.removeCallbacks(end);
        if (callbacks != null) {
            callbacks.onVideoPause();
        }
    }

    /**
     * This stub never calls onVideoMute; the real SDK reports mute changes through it.
     */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
