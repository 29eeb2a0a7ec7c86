/*
 * Checks the AdMob adapters against HostExample's recording Host under Robolectric. Each test
 * loads through a real loader and inspects the codes and values the host received. It then drives
 * the returned ad Bridge by code, or by invoking its AdMob listener directly. AdLoader.INVENTORY
 * is static and native loads consume from it, so setUp empties it to stop served ads from leaking
 * between tests. The helpers clear the host after a load, so later assertions see only the calls
 * made by a show, bind or click.
 */
package com.bytedance.msdk.adapter.admob;

import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_LOAD_CACHE;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_LOAD_FAIL;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_LOAD_SUCCESS;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_NATIVE_VALUE;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_VIDEO_COMPLETE;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_VIDEO_PAUSE;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.CALL_VIDEO_START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.HostExample;
import com.bytedance.msdk.adapter.HostExample.Host;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {
    private Activity activity;
    private Host host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(false);
        AdLoader.INVENTORY.clear();
    }

    private Bridge load(MediationAdLoaderImpl loader, MediationAdSlotValueSet adSlot) {
        loader.loadAd(activity, adSlot, host);
        List<Bridge> ads = host.loadedAds();
        // Clearing after taking the ad means later host.codes start with whatever follows the
        // load.
        host.clear();
        // get(0) throws IndexOutOfBoundsException when the load failed, so the test fails at the
        // load.
        return ads.get(0);
    }

    private void show(Bridge ad) {
        // Shows by passing the activity under key 20033, as HostExample.showFullScreen does.
        ad.call(8113, MediationValueSetBuilder.create().add(20033, activity).build(), Void.class);
    }

    private List<Bridge> loadNative(int adCount, UnifiedNativeAd... served) {
        // The served ads are queued before the load. When adCount is larger than the number
        // queued, the extra requests find nothing.
        AdLoader.INVENTORY.addAll(Arrays.asList(served));
        new AdmobNativeLoader().loadAd(activity, new MediationAdSlotValueSet().setADNId("n1").setAdCount(adCount), host);
        return host.loadedAds();
    }

    private FrameLayout bind(Bridge ad) {
        FrameLayout container = HostExample.nativeContainer(activity);
        ad.call(8159, HostExample.bindValues(activity, container), Void.class);
        return container;
    }

    @Test
    public void fullVideoAppliesSoundLoadsWithCacheNoticeAndShows() {
        MediationAdSlotValueSet adSlot = new MediationAdSlotValueSet().setADNId("fv1").setMuted(true).setVolume(0.25f);
        new AdmobFullVideoLoader().loadAd(activity, adSlot, host);
        assertTrue(MobileAds.isAppMuted());
        assertEquals(0.25f, MobileAds.getAppVolume(), 0f);
        // The full video reports a success and then a cache call whose error code is 80002.
        // assertEquals on the list also checks that order.
        assertEquals(Arrays.asList(CALL_LOAD_SUCCESS, CALL_LOAD_CACHE), host.codes);
        assertEquals(List.of(80002), host.errorCodes(CALL_LOAD_CACHE));

        Bridge ad = host.loadedAds().get(0);
        host.clear();
        // Robolectric runs the test on the main thread, so this readiness check needs no looper
        // idling.
        assertEquals(AD_IS_READY, ad.call(8121, null, Object.class));
        show(ad);
        ((AdmobFullVideoLoader.AdmobFullVideoAd) ad).adListener.onAdClicked();
        // The show and the click leave these three codes in this order. The interstitial test
        // below sees the same first two.
        assertEquals(Arrays.asList(1008, 1014, 1009), host.codes);
    }

    @Test
    public void readinessAskedFromAnotherThreadIsCheckedOnTheMainThread() throws Exception {
        Bridge ad = load(new AdmobFullVideoLoader(), new MediationAdSlotValueSet().setADNId("fv2"));
        // The task makes the call from a new thread, so the readiness check is posted to the main
        // looper and waited for.
        FutureTask<Object> ready = new FutureTask<>(() -> ad.call(8121, null, Object.class));
        new Thread(ready).start();
        // The posted check runs only when the main looper is idled. Without this loop the worker's
        // 500 ms wait would time out.
        while (!ready.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AD_IS_READY, ready.get());
    }

    @Test
    public void interstitialLoadsWithoutCacheNoticeAndReportsLeavingTheApp() {
        new AdmobInterstitialLoader().loadAd(activity, new MediationAdSlotValueSet().setADNId("i1"), host);
        // Unlike the full video, the interstitial reports no cache call after its success.
        assertEquals(List.of(CALL_LOAD_SUCCESS), host.codes);

        Bridge ad = host.loadedAds().get(0);
        host.clear();
        show(ad);
        ((AdmobInterstitialLoader.AdmobInterstitialAd) ad).adListener.onAdLeftApplication();
        // Here the last code follows onAdLeftApplication, where the full video test saw 1009 after
        // onAdClicked.
        assertEquals(Arrays.asList(1008, 1014, 1016), host.codes);
    }

    @Test
    public void aLoadWithoutAdUnitIdPassesAdmobsCodeOn() {
        // A slot without setADNId has no ad unit id. Both loaders fail and pass AdMob's own code
        // on unchanged, which is 1 for each.
        new AdmobFullVideoLoader().loadAd(activity, new MediationAdSlotValueSet(), host);
        new AdmobInterstitialLoader().loadAd(activity, new MediationAdSlotValueSet(), host);
        assertEquals(Arrays.asList(1, 1), host.errorCodes(CALL_LOAD_FAIL));
    }

    @Test
    public void nativeLoadHandsEachAdsValuesAndOneCombinedSuccess() {
        // Indices 0, 1 and 2 give one ad of each nativeAd shape: single image, two images and
        // video.
        List<Bridge> ads = loadNative(3, HostExample.nativeAd("n1", 0), HostExample.nativeAd("n1", 1),
                HostExample.nativeAd("n1", 2));
        assertEquals(3, ads.size());
        // Each ad gets its own values call, but the load reports a single success holding all
        // three.
        assertEquals(1, host.codes.stream().filter(code -> code == CALL_LOAD_SUCCESS).count());
        assertEquals(3, host.codes.stream().filter(code -> code == CALL_NATIVE_VALUE).count());

        ValueSet single = ads.get(0).values();
        assertEquals("n1 headline 0", single.objectValue(8045, String.class));
        assertEquals("n1 body 0", single.objectValue(8046, String.class));
        assertEquals("Advertiser 0", single.objectValue(8049, String.class));
        assertEquals("https://example.test/n1/0.png", single.objectValue(8048, String.class));
        assertEquals("https://example.test/n1/0.png", single.objectValue(8050, String.class));
        // 8051 holds 360 and 8052 holds 640, which are the Image's height and width as nativeAd
        // built them.
        assertEquals(Integer.valueOf(360), single.objectValue(8051, Integer.class));
        assertEquals(Integer.valueOf(640), single.objectValue(8052, Integer.class));
        // 8060 reads 3, 4 and 5 for the single-image, image-list and video shapes.
        assertEquals(Integer.valueOf(3), single.objectValue(8060, Integer.class));
        assertEquals(4.5, single.objectValue(8082, Double.class), 0);

        ValueSet list = ads.get(1).values();
        assertEquals(2, list.objectValue(8053, List.class).size());
        assertEquals(Integer.valueOf(4), list.objectValue(8060, Integer.class));

        ValueSet video = ads.get(2).values();
        assertEquals(Integer.valueOf(5), video.objectValue(8060, Integer.class));
        // The video ad had no star rating set, and 8082 reads 0.0 rather than null.
        assertEquals(0.0, video.objectValue(8082, Double.class), 0);
    }

    @Test
    public void nativeFailuresPassTheRealCodeOnlyForOneRequestOrWhenAllFailed() {
        // A null headline makes this served ad fail. With adCount 2 and one good ad, one ad loads
        // and a single 80001 reaches the host.
        UnifiedNativeAd noHeadline = HostExample.nativeAd("n1", 0).setTexts(null, "body", "Install", null, null);
        List<Bridge> ads = loadNative(2, noHeadline, HostExample.nativeAd("n1", 3));
        assertEquals(1, ads.size());
        assertEquals(List.of(80001), host.errorCodes(CALL_LOAD_FAIL));

        host.clear();
        // One request with nothing queued passes the code 3 through, instead of 80001.
        loadNative(1);
        assertEquals(List.of(3), host.errorCodes(CALL_LOAD_FAIL));

        host.clear();
        // Two requests that both fail give 80001 first, then code 3 once every request has failed.
        loadNative(2);
        assertEquals(Arrays.asList(80001, 3), host.errorCodes(CALL_LOAD_FAIL));
    }

    @Test
    public void nativeLastResponseFailingStillDeliversTheAdsThatLoaded() {
        UnifiedNativeAd noHeadline = HostExample.nativeAd("n1", 0).setTexts(null, "body", "Install", null, null);
        // The failing response comes last, yet the ad that loaded first is still delivered.
        assertEquals(1, loadNative(2, HostExample.nativeAd("n1", 1), noHeadline).size());

        host.clear();
        // With adCount 2 and one ad queued, the second request finds nothing and reports 80001,
        // and the one ad still loads.
        assertEquals(1, loadNative(2, HostExample.nativeAd("n1", 2)).size());
        assertEquals(List.of(80001), host.errorCodes(CALL_LOAD_FAIL));
    }

    @Test
    public void nativeBindWrapsTheContainerOnceAndReportsShowAndClick() {
        Bridge ad = loadNative(1, HostExample.nativeAd("n1", 0)).get(0);
        host.clear();
        FrameLayout container = bind(ad);
        // Binding leaves one child in the container, a UnifiedNativeAdView holding all seven host
        // views in their original order.
        assertEquals(1, container.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("tt_admob_native_view_root_tag", adView.getTag(R.id.tt_mediation_admob_developer_view_root_tag_key));
        assertEquals(7, adView.getChildCount());
        assertEquals(HostExample.TITLE_ID, adView.getChildAt(0).getId());
        View callToAction = container.findViewById(HostExample.CALL_TO_ACTION_ID);
        assertSame(adView, callToAction.getParent());
        assertEquals("tt_admob_native_view_tag", callToAction.getTag(R.id.tt_mediation_admob_developer_view_tag_key));
        // The media FrameLayout stays empty for an image ad. The video test below finds a
        // MediaView in it.
        assertEquals(0, ((FrameLayout) container.findViewById(HostExample.MEDIA_ID)).getChildCount());

        callToAction.performClick();
        // After the bind and one click on the call-to-action view, the host holds 1008 then 1009.
        assertEquals(Arrays.asList(1008, 1009), host.codes);

        // A second bind on the same container does not wrap again: the same adView stays its only
        // child.
        ad.call(8159, HostExample.bindValues(activity, container), Void.class);
        assertEquals(1, container.getChildCount());
        assertSame(adView, container.getChildAt(0));

        LinearLayout notAFrame = new LinearLayout(activity);
        notAFrame.addView(new View(activity));
        // A LinearLayout container is not wrapped, so its first child stays the plain View.
        ad.call(8159, HostExample.bindValues(activity, notAFrame), Void.class);
        assertFalse(notAFrame.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void nativeVideoReportsStartPauseAndCompleteUntilCallbacksAreCleared() {
        UnifiedNativeAd served = HostExample.nativeAd("n1", 2);
        UnifiedNativeAd cleared = HostExample.nativeAd("n1", 5);
        // Indices 2 and 5 both give video ads, since 2 % 3 and 5 % 3 are both 2.
        List<Bridge> ads = loadNative(2, served, cleared);
        host.clear();
        FrameLayout container = bind(ads.get(0));
        FrameLayout media = container.findViewById(HostExample.MEDIA_ID);
        assertTrue(media.getChildAt(0) instanceof MediaView);
        // Drives the served ad's VideoController directly. The five seconds of looper time then
        // let playback run to its end.
        served.getVideoController().pause();
        served.getVideoController().play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(1008, CALL_VIDEO_START, CALL_VIDEO_PAUSE, CALL_VIDEO_COMPLETE), host.codes);

        host.clear();
        bind(ads.get(1));
        // After 8195, the second ad reports start but no pause or complete within the same five
        // seconds.
        ads.get(1).call(8195, null, Void.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(1008, CALL_VIDEO_START), host.codes);
    }

    @Test
    public void nativeDestroyFlagsAtOnceAndDestroysOnTheMainLooper() {
        UnifiedNativeAd served = HostExample.nativeAd("n1", 0);
        Bridge ad = loadNative(1, served).get(0);
        // 8120 answers true at once after 8109, but the served AdMob ad is destroyed only when the
        // main looper runs.
        ad.call(8109, null, Void.class);
        assertEquals(true, ad.call(8120, null, Boolean.class));
        assertFalse(served.isDestroyed());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(served.isDestroyed());
    }
}
