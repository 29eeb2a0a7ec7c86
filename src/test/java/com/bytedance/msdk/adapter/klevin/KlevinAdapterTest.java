/*
 * Checks the Klevin adapters under Robolectric with HostExample's recording Host. setUp inits the
 * SDK with app id "30008" into a separate Host, so those init calls never reach host.codes. Each
 * test then loads, shows and destroys, either by sending codes to the returned Bridge or by
 * invoking the ad's Klevin listener directly. Tests that init again report to the test's own host.
 */
package com.bytedance.msdk.adapter.klevin;

import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_INIT_FAIL;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_INIT_SUCCESS;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_LOAD_CACHE;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_LOAD_FAIL;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_LOAD_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.HostExample.Host;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationInitConfig;
import com.tencent.klevin.KlevinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlevinAdapterTest {
    private Activity activity;
    private Host host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(false);
        new KlevinAdapterConfiguration().initAdn(activity, new MediationInitConfig("30008", "host-2.0"), new Host(false));
    }

    private void init(KlevinAdapterConfiguration configuration, String appId) {
        // Unlike setUp's init, this one reports to the test's host.
        configuration.initAdn(activity, new MediationInitConfig(appId, "host-2.0"), host);
    }

    private Bridge load(MediationAdLoaderImpl loader, MediationAdSlotValueSet adSlot) {
        loader.loadAd(activity, adSlot, host);
        Bridge ad = host.loadedAds().get(0);
        host.clear();
        return ad;
    }

    private ValueSet withActivity() {
        return MediationValueSetBuilder.create().add(20033, activity).build();
    }

    @Test
    public void initInitsTheSdkOnceAndRejectsAnEmptyAppId() {
        KlevinAdapterConfiguration configuration = new KlevinAdapterConfiguration();
        // Two inits on one configuration leave the SDK with app-a, yet the host still receives a
        // success for each.
        init(configuration, "app-a");
        init(configuration, "app-b");
        assertEquals("app-a", KlevinManager.getAppId());
        assertEquals(Arrays.asList(CALL_INIT_SUCCESS, CALL_INIT_SUCCESS), host.codes);

        // A fresh configuration given an empty app id fails with 80000 and reports no success.
        init(new KlevinAdapterConfiguration(), "");
        assertEquals(List.of(80000), host.errorCodes(CALL_INIT_FAIL));
    }

    @Test
    public void initFromAnotherThreadRunsOnTheMainThread() throws InterruptedException {
        Thread thread = new Thread(() -> init(new KlevinAdapterConfiguration(), "app-c"));
        thread.start();
        thread.join();
        // Nothing has been reported yet, so the init was posted to the main looper rather than run
        // on the worker thread. The success and app-c arrive only after idling.
        assertTrue(host.codes.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(CALL_INIT_SUCCESS), host.codes);
        assertEquals("app-c", KlevinManager.getAppId());
    }

    @Test
    public void callFunctionAnswersTheVersions() {
        KlevinAdapterConfiguration configuration = new KlevinAdapterConfiguration();
        init(configuration, "30008");
        assertEquals(BuildConfig.ADAPTER_VERSION, configuration.callFunction(8101, null, String.class));
        assertEquals(KlevinManager.getVersion(), configuration.callFunction(8104, null, String.class));
        assertEquals("host-2.0", configuration.callFunction(8105, null, String.class));
        // Codes other than the three answer null, and 8102 is one of them.
        assertNull(configuration.callFunction(8102, null, String.class));
    }

    @Test
    public void interstitialLoadsShowsAndIsDestroyed() {
        Bridge ad = load(new KlevinInterstitialLoader(), new MediationAdSlotValueSet().setADNId("1001"));
        assertEquals(AD_IS_READY, ad.call(8121, null, Object.class));

        ad.call(8113, withActivity(), Void.class);
        ((KlevinInterstitialLoader.KlevinInterstitialVideoAd) ad).adListener.onAdClick();
        assertEquals(Arrays.asList(1008, 1014, 1009), host.codes);
        // Once shown, the same ad answers AD_IS_NOT_READY.
        assertEquals(AD_IS_NOT_READY, ad.call(8121, null, Object.class));

        // 8120 answers false until 8109 has been sent, and true after.
        assertEquals(false, ad.call(8120, null, Boolean.class));
        ad.call(8109, null, Void.class);
        assertEquals(true, ad.call(8120, null, Boolean.class));
    }

    @Test
    public void aNonNumericSlotFailsEveryLoaderWith80001() {
        for (MediationAdLoaderImpl loader : Arrays.asList(new KlevinInterstitialLoader(),
                new KlevinRewardLoader(), new KlevinSplashLoader())) {
            // "12a" is not numeric, so every loader fails with 80001 and none reports a success.
            loader.loadAd(activity, new MediationAdSlotValueSet().setADNId("12a"), host);
        }
        assertEquals(Arrays.asList(80001, 80001, 80001), host.errorCodes(CALL_LOAD_FAIL));
        assertTrue(host.loadedAds().isEmpty());
    }

    @Test
    public void rewardVideoPaysTheSlotsReward() {
        MediationAdSlotValueSet adSlot = new MediationAdSlotValueSet().setADNId("1002").setReward("gold", 7);
        new KlevinRewardLoader().loadAd(activity, adSlot, host);
        // Like AdMob's full video, a reward load reports a cache call after its success.
        assertEquals(Arrays.asList(CALL_LOAD_SUCCESS, CALL_LOAD_CACHE), host.codes);
        Bridge ad = host.loadedAds().get(0);
        host.clear();
        assertEquals(true, ad.call(8211, null, Boolean.class));

        ad.call(8113, withActivity(), Void.class);
        // The show alone yields these four calls in order, and the 8231 call carries the reward.
        assertEquals(Arrays.asList(8230, 8118, 8231, 8116), host.codes);
        ValueSet reward = host.valuesOf(8231);
        // 8018 and 8019 hold the amount 7 and the name "gold" from setReward, and 8017 is true.
        assertEquals(true, reward.objectValue(8017, Boolean.class));
        assertEquals(Integer.valueOf(7), reward.objectValue(8018, Integer.class));
        assertEquals("gold", reward.objectValue(8019, String.class));

        KlevinRewardLoader.KlevinRewardVideo video = (KlevinRewardLoader.KlevinRewardVideo) ad;
        video.rewardListener.onAdClick();
        video.rewardListener.onAdError(5, "play error");
        video.rewardListener.onAdSkip();
        // Indices 4 to 6 are the calls made after the show's four, in the order that click, error
        // and skip were invoked.
        assertEquals(Arrays.asList(8115, 8117, 8119), host.codes.subList(4, 7));
    }

    @Test
    public void splashFillsTheContainerAndReportsAnInvalidAd() {
        Bridge ad = load(new KlevinSplashLoader(), new MediationAdSlotValueSet().setADNId("1003").setLoadTimeOut(800));
        FrameLayout container = new FrameLayout(activity);
        // The container starts with an existing child, which the show replaces.
        container.addView(new View(activity));
        activity.setContentView(container);
        ValueSet show = MediationValueSetBuilder.create().add(20060, container).build();

        ad.call(6152, show, Void.class);
        assertEquals(1, container.getChildCount());
        View splashView = container.getChildAt(0);
        // The splash view fills the container in both dimensions.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splashView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splashView.getLayoutParams().height);
        splashView.performClick();
        ((ViewGroup) splashView).getChildAt(0).performClick();
        // The show, the click on the splash view and the click on its first child leave these four
        // codes.
        assertEquals(Arrays.asList(1008, 1009, 1019, 1011), host.codes);

        // Showing the same ad a second time reports 1017 with error code 0 and the adapter's
        // message, and leaves the first splash view in place.
        ad.call(6152, show, Void.class);
        ValueSet error = host.valuesOf(1017);
        assertEquals(Integer.valueOf(0), error.objectValue(8014, Integer.class));
        assertEquals("广告对象无效", error.objectValue(8015, String.class));
        assertSame(splashView, container.getChildAt(0));
    }
}
