/*
 * Starts a batch of native ad loads and holds the state they share: a list of ads that loaded and
 * an atomic counter of responses still outstanding. Each AdmobNativeAd reads and updates both.
 */
package com.bytedance.msdk.adapter.admob;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdmobNativeLoader extends MediationAdLoaderImpl {
    /**
     * 已加载成功的广告
     * 用于多条自渲染返回
     */
    private List<Bridge> adList = new ArrayList<>();

    public List<Bridge> getAdList() {
        return adList;
    }

    private AtomicInteger count = new AtomicInteger();

    public AtomicInteger getCount() {
        return count;
    }

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlot) {

        if (context != null) {
            adList.clear();
            // The counter is set before any load starts. An adCount of 0 sends no request and no
            // callback.
            count.set(adSlot.getAdCount());
            AdmobAdapterUtils.setAdmobVideoOption(adSlot);
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                Bridge adViewBridge = getGMBridge();
                new AdmobNativeAd(adSlot, this, adViewBridge).loadAd(context.getApplicationContext());
            }
        }
    }

}
