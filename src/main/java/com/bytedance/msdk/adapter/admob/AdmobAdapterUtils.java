/*
 * Static helpers with no state of their own. The slot overload feeds the slot's mute flag and
 * volume into MobileAds' app-wide settings. The readiness check either runs its Callable inline or
 * wraps it in a FutureTask for the main looper. The binder is read key by key from the host's
 * ValueSet, with viewId turning each missing key into 0.
 */
package com.bytedance.msdk.adapter.admob;

import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Helpers the AdMob loaders share: the app-wide video sound, the readiness check that AdMob answers
 * only on the main thread, and the host's view binder.
 */
public class AdmobAdapterUtils {
    /**
     * How long a readiness check from another thread waits for the main thread.
     */
    private static final long READY_CHECK_TIMEOUT_MILLIS = 500;

    /**
     * Mute and volume are app-wide in AdMob, so they apply to every ad loaded after this call.
     */
    public static void setAdmobVideoOption(boolean muted, float volume) {
        MobileAds.setAppMuted(muted);
        MobileAds.setAppVolume(volume);
    }

    /**
     * Reads the slot's two sound values and forwards them. For example, a slot built with
     * setMuted(true) and setVolume(0.25f) leaves MobileAds muted at 0.25.
     */
    public static void setAdmobVideoOption(MediationAdSlotValueSet adSlot) {
        setAdmobVideoOption(adSlot.isMuted(), adSlot.getVolume());
    }

    /**
     * Runs the check on the main thread: at once when already there, else posted to the main looper
     * and waited for. False when the check throws or the main thread does not answer in time.
     */
    public static boolean isReadyInUIThread(Callable<Boolean> callable) {
        try {
            // The looper comparison tells whether the caller is already on the main thread.
            // Posting and then waiting from the main thread would block the very thread that has
            // to run the task, so there the check runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Boolean.TRUE.equals turns a null answer into false instead of an unboxing
                // NullPointerException.
                return Boolean.TRUE.equals(callable.call());
            }
            FutureTask<Boolean> task = new FutureTask<>(callable);
            new Handler(Looper.getMainLooper()).post(task);
            // get throws TimeoutException after 500 ms and ExecutionException when the callable
            // throws, and the catch turns both into false. The posted task is not cancelled, so it
            // can still run on the main thread after the caller has been given false.
            return Boolean.TRUE.equals(task.get(READY_CHECK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The view ids that the host's binder Bridge carries in values(); an id it lacks is 0.
     */
    public static MediationViewBinder buildViewBinder(Bridge binderBridge) {
        ValueSet values = binderBridge.values();
        MediationViewBinder viewBinder = new MediationViewBinder();
        viewBinder.titleId = viewId(values, MediationViewBinder.KEY_TITLE_ID);
        viewBinder.sourceId = viewId(values, MediationViewBinder.KEY_SOURCE_ID);
        viewBinder.decriptionTextId = viewId(values, MediationViewBinder.KEY_DESCRIPTION_TEXT_ID);
        viewBinder.callToActionId = viewId(values, MediationViewBinder.KEY_CALL_TO_ACTION_ID);
        viewBinder.mainImageId = viewId(values, MediationViewBinder.KEY_MAIN_IMAGE_ID);
        viewBinder.iconImageId = viewId(values, MediationViewBinder.KEY_ICON_IMAGE_ID);
        viewBinder.mediaViewId = viewId(values, MediationViewBinder.KEY_MEDIA_VIEW_ID);
        return viewBinder;
    }

    private static int viewId(ValueSet values, int key) {
        Integer id = values.objectValue(key, Integer.class);
        // Unboxing happens only after the null test, so a missing key cannot throw here.
        return id == null ? 0 : id;
    }
}
