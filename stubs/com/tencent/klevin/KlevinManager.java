// Stand-in for the Klevin ad SDK's entry: init remembers the app's context and config and answers
// success; the ads load only after it.
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {
    private static final String VERSION = "stand-in-1.0";
    private static Context context;
    private static KlevinConfig config;

    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        KlevinManager.context = context.getApplicationContext();
        KlevinManager.config = config;
        // Always success at once in this stub, never onError, unlike the SDK, whose init can fail.
        listener.onSuccess();
    }

    public static String getVersion() {
        return VERSION;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    /** The app id of the last init, null before it. */
    public static String getAppId() {
        return config == null ? null : config.getAppId();
    }

    public static Context getContext() {
        return context;
    }
}
