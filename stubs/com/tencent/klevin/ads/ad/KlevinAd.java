// Stand-in for what the Klevin ad SDK's ads share: an ad is valid until it is shown.
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.KlevinManager;

abstract class KlevinAd {
    static final String NOT_INITIALIZED = "sdk not initialized";

    private boolean shown;

    public boolean isValid() {
        return !shown;
    }

    /** Marks the ad shown; false when it was shown before. */
    boolean markShown() {
        boolean first = !shown;
        shown = true;
        return first;
    }

    static boolean canLoad() {
        return KlevinManager.isInitialized();
    }
}
