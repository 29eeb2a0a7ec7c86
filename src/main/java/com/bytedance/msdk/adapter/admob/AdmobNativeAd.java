/*
 * Wraps one AdMob unified native ad for the mediation layer. loadAd sends a single AdLoader
 * request, checks the returned ad, turns its fields into a value set and adds itself to the shared
 * result list of the AdmobNativeLoader that created it. Several instances share that loader's
 * counter and list, and the response that brings the counter to 0 decides the final report. After
 * loading, the mediation layer drives the ad through call with numeric codes to bind it into a
 * host FrameLayout, clear its video callbacks, or destroy it on the main thread.
 */
package com.bytedance.msdk.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.native_ad.MediationNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告
 * */
public class AdmobNativeAd extends MediationNativeAd {


    /**
     * Code 8109 sets this before the posted destroy runs, and code 8120 reads it back. It is
     * volatile so a read on another thread sees the write.
     */
    private volatile boolean destroyed = false;
    private MediationAdSlotValueSet adSlotValueSet;
    private UnifiedNativeAd nativeAd;
    private AdmobNativeLoader loader;

    public AdmobNativeAd(MediationAdSlotValueSet adSlotValueSet, AdmobNativeLoader loader, Bridge adLoadInfoBridge) {
        super(loader, adLoadInfoBridge);
        this.adSlotValueSet = adSlotValueSet;
        this.loader = loader;
    }

    public void loadAd(Context context){
        // The ad unit id comes from the slot's ADN id. The default options carry only the slot's
        // start-muted flag for video.
        AdLoader.Builder builder = new AdLoader.Builder(context, adSlotValueSet.getADNId());
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        // 是否在开始播放时无声。
        nativeAdOptionsBuilder.setVideoOptions(new VideoOptions.Builder().setStartMuted(adSlotValueSet.isMuted()).build());
        NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();

        // Options supplied on the slot replace the built ones whole. In that case the slot's muted
        // flag set above is not applied.
        if (adSlotValueSet.getAdmobNativeAdOptions() instanceof NativeAdOptions) {
            nativeAdOptions = (NativeAdOptions) adSlotValueSet.getAdmobNativeAdOptions();
        }

        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // The decrement comes before the validity check, so every response, valid or not,
                // counts toward the counter reaching 0.
                loader.getCount().decrementAndGet();

                // An ad missing any required field is reported as failure 80001 and is not added
                // to the list. As the last response it still delivers the ads that did load.
                if (!isAdValid(unifiedNativeAd)) {
                    loader.notifyAdFailed(80001, "请求成功，但无广告可用");
                    if (loader.getCount().get() == 0 && loader.getAdList().size() > 0) {
                        loader.notifyAdSuccess(loader.getAdList());
                    }
                    return;
                }
                // The ad is kept for bindViews and for destroy. buildNativeValues then hands its
                // fields to the bridge before this wrapper joins the shared list.
                nativeAd = unifiedNativeAd;
                buildNativeValues(unifiedNativeAd);
                loader.getAdList().add(AdmobNativeAd.this);
                // A single-ad request reports success at once. Otherwise the list is delivered
                // when the last response, this one or a failure, brings the counter to 0. Example:
                // adCount 3 gives counter values 2, 1, 0.
                if (adSlotValueSet.getAdCount() == 1 ||
                        loader.getCount().get() == 0) {
                    loader.notifyAdSuccess(loader.getAdList());
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errcode) {
                loader.getCount().decrementAndGet();
                // The real AdMob code is passed on only for a single-ad request, or when every
                // request has answered and none succeeded. Any other failure is reported as 80001,
                // and as the last response it then delivers the ads that did load.
                if (adSlotValueSet.getAdCount() == 1 || (
                        loader.getCount().get() == 0 && loader.getAdList() != null && loader.getAdList().size() == 0)) {
                    loader.notifyAdFailed(errcode, "msg is empty");
                } else {
                    loader.notifyAdFailed(80001, "msg is empty");
                    if (loader.getCount().get() == 0) {
                        loader.notifyAdSuccess(loader.getAdList());
                    }
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                notifyOnShowAd();
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is what gets reported as a click.
                notifyOnClickAd();
            }
        }).withNativeAdOptions(nativeAdOptions).build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Every request carries the agent string TT_SDK. The content URL and test device are added
        // only when the slot gives non-empty values.
        requestBuilder.setRequestAgent("TT_SDK");
        if (!TextUtils.isEmpty(adSlotValueSet.getContentUrl())) {
            requestBuilder.setContentUrl(adSlotValueSet.getContentUrl());
        }
        if (!TextUtils.isEmpty(adSlotValueSet.getDevices())) {
            requestBuilder.addTestDevice(adSlotValueSet.getDevices());
        }

        if (adLoader != null) {
            adLoader.loadAd(requestBuilder.build());
        }
    }

    /**
     * Every check must pass: a non-null ad with headline, body, icon and call to action, and an
     * image list whose first entry is non-null. Advertiser, star rating and store are not checked.
     */
    private boolean isAdValid(UnifiedNativeAd ad) {
        return ad != null &&
                ad.getHeadline() != null &&
                ad.getBody() != null &&
                ad.getImages() != null &&
                ad.getImages().size() > 0 &&
                ad.getImages().get(0) != null &&
                ad.getIcon() != null &&
                ad.getCallToAction() != null;
    }

    /**
     * Builds the value set sent through notifyNativeValue. An ad with 3 images puts the list of 3
     * URLs under 8053 and 4 under 8060. An ad with 1 image puts its URL, width and height under
     * 8050, 8052 and 8051, and 3 under 8060.
     */
    private void buildNativeValues(UnifiedNativeAd unifiedNativeAd) {
        MediationValueSetBuilder valueSetBuilder = MediationValueSetBuilder.create();
        valueSetBuilder.add(8045, unifiedNativeAd.getHeadline());
        valueSetBuilder.add(8046, unifiedNativeAd.getBody());
        valueSetBuilder.add(8061, unifiedNativeAd.getCallToAction());
        valueSetBuilder.add(8059, 4);
        valueSetBuilder.add(8049, unifiedNativeAd.getAdvertiser());
        if (unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getUri() != null) {
            valueSetBuilder.add(8048, unifiedNativeAd.getIcon().getUri().toString());
        }
        if (unifiedNativeAd.getImages() != null) {
            if (unifiedNativeAd.getImages().size() > 1) {
                //多图
                List<String> urls = new ArrayList<>();
                for (NativeAd.Image image : unifiedNativeAd.getImages()) {
                    urls.add(image.getUri().toString());
                }
                valueSetBuilder.add(8053, urls);
                valueSetBuilder.add(8060, 4);
            } else if (unifiedNativeAd.getImages().size() == 1 && unifiedNativeAd.getImages().get(0) != null) {
                //获取单图
                valueSetBuilder.add(8050, unifiedNativeAd.getImages().get(0).getUri().toString());
                valueSetBuilder.add(8052, unifiedNativeAd.getImages().get(0).getWidth());
                valueSetBuilder.add(8051, unifiedNativeAd.getImages().get(0).getHeight());
                valueSetBuilder.add(8060, 3);
            }

        }

        // When the video controller reports video content, 8060 is added again with 5 after the
        // image value. bindViews creates a MediaView only when getImageMode() returns 5.
        if (unifiedNativeAd.getVideoController() != null && unifiedNativeAd.getVideoController().hasVideoContent()) {
            valueSetBuilder.add(8060, 5);
        }
        // A missing star rating is sent as 0.0 rather than left out.
        valueSetBuilder.add(8082, unifiedNativeAd.getStarRating() != null ? unifiedNativeAd.getStarRating().doubleValue() : 0.0);

        valueSetBuilder.add(8061, unifiedNativeAd.getStore());
        valueSetBuilder.add(8033, false);

        notifyNativeValue(valueSetBuilder.build());
    }


    @Override
    public <T> T call(int function, ValueSet valueSet, Class<T> returnType) {
        // Code 8159 reads the Activity under 20033, the container under 8067 and the view binder
        // bridge under 8071. It turns the bridge into a MediationViewBinder and binds the ad into
        // the container.
        if (function == 8159) {
            Activity ctx = valueSet.objectValue(20033, Activity.class);
            ViewGroup containerView = valueSet.objectValue(8067, ViewGroup.class);
            List<View> clickViews = valueSet.objectValue(8068, List.class);
            List<View> creativeViews = valueSet.objectValue(8069, List.class);
            MediationViewBinder viewBinder = AdmobAdapterUtils.buildViewBinder(valueSet.objectValue(8071, Bridge.class));
            bindViews(ctx, containerView, clickViews, creativeViews, viewBinder);
        }else if(function == 8109){
            // The flag flips at once, so code 8120 reports destroyed even before the posted
            // cleanup has run.
            destroyed = true;
            // Destroying the AdMob ad and clearing its mute and unconfirmed-click listeners is
            // posted to the main looper. It runs there whatever thread call is made on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                        nativeAd.setMuteThisAdListener(null);
                        nativeAd.setUnconfirmedClickListener(null);
                    }
                }
            });
        }else if (function == 8195){
            // Code 8195 detaches only the video lifecycle callbacks that bindViews set, leaving
            // the ad itself alive.
            if(nativeAd != null && nativeAd.getVideoController() != null) {
                nativeAd.getVideoController().setVideoLifecycleCallbacks(null);
            }
        } else if (function == 8120) {
            return (T) Boolean.valueOf(destroyed);
        }
        return MediationValueUtil.checkClassType(returnType);
    }


    private void bindViews(Context context, ViewGroup containerView, List<View> clickViews, List<View> creativeViews, MediationViewBinder viewBinder) {
        // Any container other than a FrameLayout leaves the ad unbound. Otherwise the
        // FrameLayout's content ends up inside a UnifiedNativeAdView, which setNativeAd at the end
        // ties to the ad.
        if (containerView instanceof FrameLayout) {
            FrameLayout frameLayout = ((FrameLayout) containerView);
            UnifiedNativeAdView unifiedNativeAdView;
            // When child 0 is already a UnifiedNativeAdView, as after an earlier bind, it is
            // reused. Binding again therefore does not wrap the layout a second time.
            if (frameLayout.getChildAt(0) instanceof UnifiedNativeAdView) {
                unifiedNativeAdView = (UnifiedNativeAdView) frameLayout.getChildAt(0);
            } else {
                unifiedNativeAdView = new UnifiedNativeAdView(context);
                unifiedNativeAdView.setTag(R.id.tt_mediation_admob_developer_view_root_tag_key, "tt_admob_native_view_root_tag");
                // Moves every existing child into the new ad view with its layout params, in their
                // order. Child 0 is taken on each pass because each removal shifts the rest down.
                while (frameLayout.getChildCount() > 0) {
                    View view = frameLayout.getChildAt(0);
                    int index = unifiedNativeAdView.getChildCount();
                    // 移除原View
                    frameLayout.removeViewInLayout(view);
                    if (view != null) {
                        view.setTag(R.id.tt_mediation_admob_developer_view_tag_key, "tt_admob_native_view_tag");
                        unifiedNativeAdView.addView(view, index, view.getLayoutParams());
                    }
                }
                frameLayout.removeAllViews();
                // The new ad view fills the FrameLayout as its single child and holds the original
                // layout.
                frameLayout.addView(unifiedNativeAdView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // findViewById searches the FrameLayout's whole subtree, which now includes the moved
            // children. An id not found there gives null for that asset view.
            unifiedNativeAdView.setHeadlineView(frameLayout.findViewById(viewBinder.titleId));
            unifiedNativeAdView.setAdvertiserView(frameLayout.findViewById(viewBinder.sourceId));
            unifiedNativeAdView.setBodyView(frameLayout.findViewById(viewBinder.decriptionTextId));
            unifiedNativeAdView.setCallToActionView(frameLayout.findViewById(viewBinder.callToActionId));

            //主图View
            unifiedNativeAdView.setImageView(frameLayout.findViewById(viewBinder.mainImageId));
            //图标
            unifiedNativeAdView.setIconView(frameLayout.findViewById(viewBinder.iconImageId));
            // A MediaView is set up only when the binder gives a media view id and the image mode
            // is 5. That is the value buildNativeValues adds under 8060 for video content.
            if (viewBinder.mediaViewId != 0 && getImageMode() == 5) {
                // The view with mediaViewId must be a FrameLayout in the container. Whatever it
                // held is cleared before the MediaView is added to fill it.
                FrameLayout mediaContainer = frameLayout.findViewById(viewBinder.mediaViewId);
                //移除容器中原有的View
                mediaContainer.removeAllViews();
                //视频
                MediaView mediaView = new MediaView(context);
                mediaContainer.addView(mediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                unifiedNativeAdView.setMediaView(mediaView);
                if (nativeAd != null && nativeAd.getVideoController() != null) {
                    // Start, pause and end are forwarded as notifyOnVideoStart, notifyOnVideoPause
                    // and notifyOnVideoComplete; play and mute are ignored. Code 8195 removes
                    // these callbacks again.
                    nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoStart() {
                            notifyOnVideoStart();
                        }

                        @Override
                        public void onVideoPlay() {

                        }

                        @Override
                        public void onVideoPause() {
                            notifyOnVideoPause();
                        }

                        @Override
                        public void onVideoEnd() {
                            notifyOnVideoComplete();
                        }

                        @Override
                        public void onVideoMute(boolean b) {

                        }

                    });
                }

            }

            // Called last, after every asset view and the MediaView are registered on the ad view.
            unifiedNativeAdView.setNativeAd(nativeAd);
        }
    }


}
