// Stand-in for the mediation host SDK's loader base: the host's entry keeps the slot and the host's
// Bridge, then calls the adapter's realLoader; each notify call reaches the host's Bridge as one call.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MediationAdLoaderImpl {
    private MediationAdSlotValueSet adSlot;
    private Bridge gmBridge;

    /** The host's entry. */
    public void loadAd(Context context, MediationAdSlotValueSet adSlot, Bridge gmBridge) {
        this.adSlot = adSlot;
        this.gmBridge = gmBridge;
        realLoader(context, adSlot);
    }

    public abstract void realLoader(Context context, MediationAdSlotValueSet adSlot);

    public String getAdnId() {
        return adSlot.getADNId();
    }

    public int getLoadTimeOut() {
        return adSlot.getLoadTimeOut();
    }

    public Bridge getGMBridge() {
        return gmBridge;
    }

    public void notifyAdSuccess(Bridge ad, Bridge gmAd) {
        gmAd.call(MediationConstant.CALL_LOAD_SUCCESS, ads(Collections.singletonList(ad)), Void.class);
    }

    public void notifyAdSuccess(List<Bridge> ads) {
        gmBridge.call(MediationConstant.CALL_LOAD_SUCCESS, ads(ads), Void.class);
    }

    public void notifyAdFailed(int code, String message) {
        gmBridge.call(MediationConstant.CALL_LOAD_FAIL, error(code, message), Void.class);
    }

    public void notifyAdCache(Bridge gmAd, int code, String message) {
        gmAd.call(MediationConstant.CALL_LOAD_CACHE, error(code, message), Void.class);
    }

    private static ValueSet ads(List<Bridge> ads) {
        return MediationValueSetBuilder.create().add(MediationConstant.KEY_ADS, new ArrayList<>(ads)).build();
    }

    public static ValueSet error(int code, String message) {
        return MediationValueSetBuilder.create()
                .add(MediationConstant.KEY_ERROR_CODE, code)
                .add(MediationConstant.KEY_ERROR_MESSAGE, message)
                .build();
    }
}
