// Stand-in for the mediation host SDK's native ad base: keeps the values the adapter gives it and
// hands each notify call to the host's Bridge.
package com.bytedance.sdk.openadsdk.mediation.bridge.native_ad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;

public abstract class MediationNativeAd implements Bridge {
    private final Bridge gmBridge;
    private ValueSet nativeValues;

    public MediationNativeAd(MediationAdLoaderImpl loader, Bridge gmBridge) {
        this.gmBridge = gmBridge;
    }

    @Override
    public ValueSet values() {
        return nativeValues;
    }

    public void notifyNativeValue(ValueSet values) {
        nativeValues = values;
        notifyHost(MediationConstant.CALL_NATIVE_VALUE, values);
    }

    /** The 8060 entry of the values given to notifyNativeValue, 0 when there is none. */
    public int getImageMode() {
        Integer mode = nativeValues == null ? null : nativeValues.objectValue(8060, Integer.class);
        return mode == null ? 0 : mode;
    }

    public void notifyOnShowAd() {
        notifyHost(MediationConstant.CALL_SHOW, null);
    }

    public void notifyOnClickAd() {
        notifyHost(MediationConstant.CALL_CLICK, null);
    }

    public void notifyOnVideoStart() {
        notifyHost(MediationConstant.CALL_VIDEO_START, null);
    }

    public void notifyOnVideoPause() {
        notifyHost(MediationConstant.CALL_VIDEO_PAUSE, null);
    }

    public void notifyOnVideoComplete() {
        notifyHost(MediationConstant.CALL_VIDEO_COMPLETE, null);
    }

    private void notifyHost(int code, ValueSet values) {
        gmBridge.call(code, values, Void.class);
    }
}
