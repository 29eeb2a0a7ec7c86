// Stand-in for the Google Mobile Ads SDK's app-wide settings: whether the app's ads play muted and
// at what volume.
package com.google.android.gms.ads;

public class MobileAds {
    private static boolean appMuted;
    private static float appVolume = 1f;

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }

    public static float getAppVolume() {
        return appVolume;
    }
}
