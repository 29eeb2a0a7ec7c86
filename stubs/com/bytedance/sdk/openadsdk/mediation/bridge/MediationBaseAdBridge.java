// Stand-in for the mediation host SDK's ad base: an ad the adapter hands to the host, keeping the
// host's Bridge in mGMAd and reading mute and volume from the slot.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

public abstract class MediationBaseAdBridge implements Bridge {
    protected Bridge mGMAd;
    private final MediationAdSlotValueSet adSlot;

    public MediationBaseAdBridge(MediationAdSlotValueSet adSlot, Bridge gmAd) {
        this.adSlot = adSlot;
        this.mGMAd = gmAd;
    }

    public boolean isMuted() {
        return adSlot.isMuted();
    }

    public float getVolume() {
        return adSlot.getVolume();
    }

    public abstract void onDestroy();

    public abstract boolean hasDestroyed();

    public abstract MediationConstant.AdIsReadyStatus isReadyStatus();
}
