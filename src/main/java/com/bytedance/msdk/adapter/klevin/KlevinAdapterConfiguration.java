/*
 * Initializes the Klevin SDK for the mediation layer and answers its version queries. realInitAdn
 * reads the app id from the init config and runs initKlevin on the main thread. If realInitAdn is
 * called from another thread, it posts that work to a main-looper Handler. initKlevin reports
 * failure 80000 for a null context or empty app id, and reports success at once after an earlier
 * init has succeeded. Otherwise initKlevin starts the SDK init and forwards the listener's result
 * to notifySuccess or notifyFail.
 */
package com.bytedance.msdk.adapter.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;
import com.bytedance.sdk.openadsdk.mediation.bridge.init.MediationInitImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationInitConfig;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

public class KlevinAdapterConfiguration extends MediationInitImpl {
    /**
     * Set only in the SDK's success callback. A failed or still-pending init leaves it false, so a
     * later call starts init again. It is volatile because the callback and later readers may run
     * on different threads.
     */
    private volatile boolean initialized = false;


    private void initKlevin(Context context, String appId, final MediationInitConfig config) {
        try {
            if (context == null || TextUtils.isEmpty(appId)) {
                notifyFail(80000, "appId is empty");
                return;
            }

            if (initialized) {
                notifySuccess();
                return;
            }

            MediationApiLog.i("TMe", "appId = " + appId);


            // Init is asynchronous: the result reaches the mediation layer only through this
            // listener, not when this method returns.
            KlevinManager.init(context, new KlevinConfig.Builder()
                            .appId(appId).build(),
                    new InitializationListener() {
                        @Override
                        public void onError(int errorCode, String msg) {

                            notifyFail(errorCode, msg);
                        }

                        @Override
                        public void onSuccess() {
                            // The flag is set before notifying, so a repeat init triggered from
                            // the success handling short-circuits at the initialized check.
                            initialized = true;
                            notifySuccess();
                        }
                    });


        } catch (Throwable e) {
            // Anything thrown synchronously while building the config or calling init is reported
            // with the same code 80000 as the empty-appId case.
            notifyFail(80000, "klevin init fail");
        }
    }


    @Override
    public <T> T callFunction(int componentId,ValueSet valueSet,Class<T> returnType) {
        // 8101 returns the adapter version constant. 8104 asks the SDK for its version and falls
        // back to "0.0" if that throws. 8105 comes from the stored init config. Any other id
        // returns null.
        switch (componentId) {
            case 8101:
                return (T) BuildConfig.ADAPTER_VERSION;
            case 8104:
                try {
                    return (T)KlevinManager.getVersion();
                }catch (Exception e){
                    return (T)"0.0";
                }
            case 8105:
                return (T) mInitConfig.getGromoreVersion();
            default:
                return null;
        }
    }

    @Override
    public void realInitAdn(final Context context, final MediationInitConfig config) {

        Runnable action = new Runnable() {
            @Override
            public void run() {
                final String appId = config.getAppId();

                initKlevin(context, appId, config);
            }
        };

        // the Klevin SDK is initialized on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else {
            // Off the main thread the work is only queued, so this method returns before init
            // starts, and the outcome arrives later through notifySuccess or notifyFail.
            new Handler(Looper.getMainLooper()).post(action);
        }


    }
}
