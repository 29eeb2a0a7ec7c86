// Stand-in for the mediation host SDK's constants: the ready states, and the codes and keys under
// which this stand-in hands the adapters' notify calls to the host's Bridge.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public static final int CALL_LOAD_SUCCESS = 90001;
    public static final int CALL_LOAD_FAIL = 90002;
    public static final int CALL_LOAD_CACHE = 90003;
    public static final int CALL_INIT_SUCCESS = 90004;
    public static final int CALL_INIT_FAIL = 90005;
    public static final int CALL_NATIVE_VALUE = 90006;
    public static final int CALL_SHOW = 1008;
    public static final int CALL_CLICK = 1009;
    public static final int CALL_VIDEO_START = 90007;
    public static final int CALL_VIDEO_PAUSE = 90008;
    public static final int CALL_VIDEO_COMPLETE = 90009;

    /** The loaded ads, a List of Bridge. */
    public static final int KEY_ADS = 90100;
    public static final int KEY_ERROR_CODE = 8014;
    public static final int KEY_ERROR_MESSAGE = 8015;

    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }
}
