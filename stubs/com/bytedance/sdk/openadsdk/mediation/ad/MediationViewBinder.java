// Stand-in for the mediation host SDK's view binder: the ids of the host's views for each native ad
// asset, and the keys under which the host's binder Bridge carries them in values().
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    public static final int KEY_TITLE_ID = 90200;
    public static final int KEY_SOURCE_ID = 90201;
    public static final int KEY_DESCRIPTION_TEXT_ID = 90202;
    public static final int KEY_CALL_TO_ACTION_ID = 90203;
    public static final int KEY_MAIN_IMAGE_ID = 90204;
    public static final int KEY_ICON_IMAGE_ID = 90205;
    public static final int KEY_MEDIA_VIEW_ID = 90206;

    public int titleId;
    public int sourceId;
    public int decriptionTextId;
    public int callToActionId;
    public int mainImageId;
    public int iconImageId;
    public int mediaViewId;
}
