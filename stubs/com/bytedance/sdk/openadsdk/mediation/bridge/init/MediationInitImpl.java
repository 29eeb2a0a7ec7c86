// Stand-in for the mediation host SDK's init base: the host's entry keeps the config in mInitConfig
// and calls the adapter's realInitAdn; notifySuccess and notifyFail reach the host's Bridge.
package com.bytedance.sdk.openadsdk.mediation.bridge.init;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationInitConfig;

public abstract class MediationInitImpl {
    protected MediationInitConfig mInitConfig;
    private Bridge gmBridge;

    /** The host's entry. */
    public void initAdn(Context context, MediationInitConfig config, Bridge gmBridge) {
        this.mInitConfig = config;
        this.gmBridge = gmBridge;
        realInitAdn(context, config);
    }

    public abstract void realInitAdn(Context context, MediationInitConfig config);

    public abstract <T> T callFunction(int componentId, ValueSet valueSet, Class<T> returnType);

    public void notifySuccess() {
        gmBridge.call(MediationConstant.CALL_INIT_SUCCESS, null, Void.class);
    }

    public void notifyFail(int code, String message) {
        gmBridge.call(MediationConstant.CALL_INIT_FAIL, MediationAdLoaderImpl.error(code, message), Void.class);
    }
}
