/*
 * Drives the adapters end to end under Robolectric. run() reads system properties, builds an
 * Activity and a printing Host, and load() calls the loader's loadAd and takes the first ad from
 * the host's latest load-success call. The show helpers then send that ad a fixed sequence of
 * codes through ask(), which prints each answer, while the native path binds host views through
 * bindValues, clicks them and advances the main looper. Host, valuesBridge, nativeContainer,
 * bindValues and nativeAd are static and are reused by the adapter tests.
 */
package com.bytedance.msdk.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.admob.AdmobFullVideoLoader;
import com.bytedance.msdk.adapter.admob.AdmobInterstitialLoader;
import com.bytedance.msdk.adapter.admob.AdmobNativeLoader;
import com.bytedance.msdk.adapter.klevin.KlevinAdapterConfiguration;
import com.bytedance.msdk.adapter.klevin.KlevinInterstitialLoader;
import com.bytedance.msdk.adapter.klevin.KlevinRewardLoader;
import com.bytedance.msdk.adapter.klevin.KlevinSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationInitConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start: plays the mediation host's part. It inits the Klevin adapter before a Klevin format,
 * loads one format through the real loader class, shows, binds, clicks and destroys what loaded,
 * and prints every call the host receives. Input from -D properties: format, slot, appId, count,
 * muted, rewardName, rewardAmount.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * nativeContainer assigns id TITLE_ID + i in array order. These constants must therefore stay
     * consecutive from 1 and in the same order as its views array.
     */
    public static final int TITLE_ID = 1;
    public static final int BODY_ID = 2;
    public static final int SOURCE_ID = 3;
    public static final int CALL_TO_ACTION_ID = 4;
    public static final int ICON_ID = 5;
    public static final int IMAGE_ID = 6;
    public static final int MEDIA_ID = 7;

    private Activity activity;
    /**
     * Shared by load() and every show helper, so a show sees the codes left by the load that
     * preceded it.
     */
    private Host host;

    /** The host's Bridge: records each call an adapter makes, and prints it when asked to. */
    public static class Host implements Bridge {
        /**
         * codes and values are parallel lists: index i holds the code and the ValueSet of the i-th
         * call. valuesOf and errorCodes both rely on this pairing.
         */
        public final List<Integer> codes = new ArrayList<>();
        private final List<ValueSet> values = new ArrayList<>();
        private final boolean print;

        public Host(boolean print) {
            this.print = print;
        }

        @Override
        public <T> T call(int code, ValueSet values, Class<T> type) {
            codes.add(code);
            this.values.add(values);
            if (print) {
                System.out.println("host received " + code + (values == null ? "" : " " + values));
            }
            // Every call is answered with null, so an adapter that expects a value back from the
            // host receives none.
            return null;
        }

        @Override
        public ValueSet values() {
            // Only the call-recording side is used; this host carries no values of its own.
            return null;
        }

        public void clear() {
            codes.clear();
            values.clear();
        }

        /** The values of the last call with that code. */
        public ValueSet valuesOf(int code) {
            // lastIndexOf picks the latest matching call, so after repeated loads without clear()
            // the newest success wins.
            int index = codes.lastIndexOf(code);
            return index < 0 ? null : values.get(index);
        }

        @SuppressWarnings("unchecked")
        public List<Bridge> loadedAds() {
            ValueSet success = valuesOf(MediationConstant.CALL_LOAD_SUCCESS);
            // With no success call the result is an empty list, which makes load() return null and
            // the show helpers return early.
            return success == null ? Collections.emptyList() : success.objectValue(MediationConstant.KEY_ADS, List.class);
        }

        /** The error codes of every call with that code, in order. */
        public List<Integer> errorCodes(int code) {
            List<Integer> errors = new ArrayList<>();
            // codes holds Integer objects, so the == comparison unboxes each element and compares
            // it numerically with the int code.
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i) == code) {
                    errors.add(values.get(i).objectValue(MediationConstant.KEY_ERROR_CODE, Integer.class));
                }
            }
            return errors;
        }
    }

    /** A Bridge that only carries values, as the host's view binder does. */
    public static Bridge valuesBridge(final ValueSet values) {
        // The call side ignores everything and answers null. Only values() carries data here.
        return new Bridge() {
            @Override
            public <T> T call(int code, ValueSet ignored, Class<T> type) {
                return null;
            }

            @Override
            public ValueSet values() {
                return values;
            }
        };
    }

    /** A FrameLayout holding the host's views for each native asset, and the binder for their ids. */
    public static FrameLayout nativeContainer(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // The order matches the id constants: three TextViews for title, body and source, the
        // call-to-action Button, the icon and main ImageViews, and a FrameLayout for the media.
        View[] views = {new TextView(activity), new TextView(activity), new TextView(activity),
                new Button(activity), new ImageView(activity), new ImageView(activity), new FrameLayout(activity)};
        for (int i = 0; i < views.length; i++) {
            // For example, the fourth view (i = 3) gets id 4, which is CALL_TO_ACTION_ID.
            views[i].setId(TITLE_ID + i);
            container.addView(views[i]);
        }
        return container;
    }

    public static ValueSet bindValues(Activity activity, ViewGroup container) {
        // The inner set maps each MediationViewBinder key to one of the ids above. valuesBridge
        // wraps it, so it reaches the adapter as a Bridge whose values() holds those ids.
        ValueSet binder = MediationValueSetBuilder.create()
                .add(MediationViewBinder.KEY_TITLE_ID, TITLE_ID)
                .add(MediationViewBinder.KEY_DESCRIPTION_TEXT_ID, BODY_ID)
                .add(MediationViewBinder.KEY_SOURCE_ID, SOURCE_ID)
                .add(MediationViewBinder.KEY_CALL_TO_ACTION_ID, CALL_TO_ACTION_ID)
                .add(MediationViewBinder.KEY_ICON_IMAGE_ID, ICON_ID)
                .add(MediationViewBinder.KEY_MAIN_IMAGE_ID, IMAGE_ID)
                .add(MediationViewBinder.KEY_MEDIA_VIEW_ID, MEDIA_ID)
                .build();
        // The outer set carries, under numeric keys, the activity, the container, a one-element
        // list with the call-to-action view, an empty list and the binder Bridge. If the container
        // has no view with CALL_TO_ACTION_ID, findViewById returns null and the list holds null,
        // as with the LinearLayout used in AdmobAdapterTest.
        return MediationValueSetBuilder.create()
                .add(20033, activity)
                .add(8067, container)
                .add(8068, Collections.singletonList(container.findViewById(CALL_TO_ACTION_ID)))
                .add(8069, Collections.emptyList())
                .add(8071, valuesBridge(binder))
                .build();
    }

    /** An AdMob native ad as the stand-in serves it: ad i has one image, two images, or a video. */
    public static UnifiedNativeAd nativeAd(String slot, int i) {
        // Every ad shares one 640 by 360 image whose URI names the slot and the index.
        NativeAd.Image image = new NativeAd.Image(Uri.parse("https://example.test/" + slot + "/" + i + ".png"), 640, 360);
        // i % 3 picks the shape. 0 gives one image and a 4.5 rating, 1 gives the image twice plus
        // the rating, and 2 gives one image with a VideoController and no rating. For example, i =
        // 5 gives 5 % 3 = 2, which is a video ad.
        UnifiedNativeAd ad = new UnifiedNativeAd()
                .setTexts(slot + " headline " + i, slot + " body " + i, "Install", "Advertiser " + i, "Store")
                .setImages(image, i % 3 == 1 ? Arrays.asList(image, image) : Collections.singletonList(image));
        return i % 3 == 2 ? ad.setVideoController(new VideoController(3000)) : ad.setStarRating(4.5);
    }

    private static String prop(String name, String fallback) {
        // A missing property falls back to the given default, so run() works with no -D flags at
        // all.
        return System.getProperty(name, fallback);
    }

    private void print(String line) {
        System.out.println(line);
    }

    private Object ask(Bridge ad, int code, ValueSet values) {
        // Object.class lets an answer of any type through. ask prints it and returns it, though
        // the callers here ignore the result.
        Object answer = ad.call(code, values, Object.class);
        print("ad answered " + code + ": " + answer);
        return answer;
    }

    private void idle(long millis) {
        // Advances the main looper's clock by millis and runs every message due by then. idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() {
        String format = prop("format", "klevin-interstitial");
        // Klevin formats default to slot "1001" and the others to "admob-slot-1". The slot reaches
        // the loader through setADNId.
        String slot = prop("slot", format.startsWith("klevin") ? "1001" : "admob-slot-1");
        // A non-numeric count makes parseInt throw NumberFormatException, which fails the run
        // before anything loads.
        int count = Integer.parseInt(prop("count", "3"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(true);
        MediationAdSlotValueSet adSlot = new MediationAdSlotValueSet().setADNId(slot).setAdCount(count)
                .setMuted(Boolean.parseBoolean(prop("muted", "true")))
                .setReward(prop("rewardName", "coins"), Integer.parseInt(prop("rewardAmount", "10")));
        print("format " + format + ", slot " + slot);
        if (format.startsWith("klevin")) {
            KlevinAdapterConfiguration init = new KlevinAdapterConfiguration();
            // The init reports to the same host as the load, so its calls appear in the printed
            // log before the load's.
            init.initAdn(activity, new MediationInitConfig(prop("appId", "30008"), "host-example-1.0"), host);
            // KlevinAdapterTest expects 8101, 8104 and 8105 to answer the adapter version, the
            // Klevin SDK version and the second MediationInitConfig argument.
            for (int id : new int[] {8101, 8104, 8105}) {
                print("callFunction " + id + ": " + init.callFunction(id, null, String.class));
            }
        }
        // An unknown format reaches the default branch and throws, which fails the test.
        switch (format) {
            case "klevin-interstitial":
                showFullScreen(load(new KlevinInterstitialLoader(), adSlot));
                break;
            case "klevin-reward":
                Bridge reward = load(new KlevinRewardLoader(), adSlot);
                if (reward != null) {
                    // Asked before showing. KlevinAdapterTest expects this code to answer true for
                    // a loaded reward ad.
                    ask(reward, 8211, null);
                }
                showFullScreen(reward);
                break;
            case "klevin-splash":
                showSplash(load(new KlevinSplashLoader(), adSlot));
                break;
            case "admob-fullvideo":
                showFullScreen(load(new AdmobFullVideoLoader(), adSlot));
                print("MobileAds muted " + MobileAds.isAppMuted() + ", volume " + MobileAds.getAppVolume());
                break;
            case "admob-interstitial":
                showFullScreen(load(new AdmobInterstitialLoader(), adSlot));
                break;
            case "admob-native":
                for (int i = 0; i < count; i++) {
                    // The ads are queued before loadAd because the native load takes what it
                    // serves from AdLoader.INVENTORY. Nothing in run() clears that queue, unlike
                    // AdmobAdapterTest.setUp.
                    AdLoader.INVENTORY.add(nativeAd(slot, i));
                }
                load(new AdmobNativeLoader(), adSlot);
                // Every ad in the success call is rendered, not only the first one that load()
                // returns.
                for (Bridge ad : host.loadedAds()) {
                    renderNative(ad);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown format " + format);
        }
    }

    private Bridge load(MediationAdLoaderImpl loader, MediationAdSlotValueSet adSlot) {
        print("loading through " + loader.getClass().getSimpleName());
        // loadedAds is read as soon as loadAd returns, so only a success reported before that
        // point is seen. A later success would leave the list empty and make load() return null.
        loader.loadAd(activity, adSlot, host);
        List<Bridge> ads = host.loadedAds();
        return ads.isEmpty() ? null : ads.get(0);
    }

    private void showFullScreen(Bridge ad) {
        if (ad == null) {
            return;
        }
        // The sequence is 8120 and 8121 before showing, 8113 with the activity under 20033, then
        // 8109 and 8120 again. In KlevinAdapterTest, 8120 answers false before 8109 and true after
        // it.
        ask(ad, 8120, null);
        ask(ad, 8121, null);
        ask(ad, 8113, MediationValueSetBuilder.create().add(20033, activity).build());
        ask(ad, 8109, null);
        ask(ad, 8120, null);
    }

    private void showSplash(Bridge ad) {
        if (ad == null) {
            return;
        }
        ask(ad, 8120, null);
        ask(ad, 8121, null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The container goes under key 20060. The adapter places its splash view as child 0, which
        // the clicks below rely on.
        ask(ad, 6152, MediationValueSetBuilder.create().add(20060, container).build());
        View splashView = container.getChildAt(0);
        print("container holds " + container.getChildCount() + " view: " + splashView);
        print("user clicks the splash view");
        // getChildAt(0) is null when the show added no view, so this line would throw
        // NullPointerException.
        splashView.performClick();
        // The next line clicks the splash view's first child. Its cast assumes the splash view is
        // a ViewGroup.
        print("user clicks skip");
        ((ViewGroup) splashView).getChildAt(0).performClick();
        ask(ad, 8109, null);
        ask(ad, 8120, null);
    }

    private void renderNative(Bridge ad) {
        print("native ad values " + ad.values());
        FrameLayout container = nativeContainer(activity);
        activity.setContentView(container);
        // AdmobAdapterTest shows that this call wraps the container's views in a
        // UnifiedNativeAdView placed as child 0, which the next line casts.
        ask(ad, 8159, bindValues(activity, container));
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        print("container holds " + adView.getClass().getSimpleName() + " with " + adView.getChildCount() + " views");
        print("user clicks the call to action");
        container.findViewById(CALL_TO_ACTION_ID).performClick();
        // Five seconds of looper time let delayed main-thread work run before the next calls, such
        // as the native video callbacks seen in AdmobAdapterTest.
        idle(5000);
        ask(ad, 8195, null);
        ask(ad, 8109, null);
        ask(ad, 8120, null);
        // Runs what 8109 posted. AdmobAdapterTest shows that the AdMob native ad is destroyed only
        // when the main looper runs.
        idle(0);
    }
}
