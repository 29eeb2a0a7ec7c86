// Stand-in for the mediation host SDK's ad slot: what the host asks of one load. The host fills it
// with the setters.
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

public class MediationAdSlotValueSet {
    private String adnId;
    private int adCount = 1;
    private int loadTimeOut = 3000;
    private boolean muted;
    private float volume = 1f;
    private String rewardName;
    private int rewardAmount;

    public String getADNId() {
        return adnId;
    }

    public MediationAdSlotValueSet setADNId(String adnId) {
        this.adnId = adnId;
        return this;
    }

    public int getAdCount() {
        return adCount;
    }

    public MediationAdSlotValueSet setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public int getLoadTimeOut() {
        return loadTimeOut;
    }

    public MediationAdSlotValueSet setLoadTimeOut(int loadTimeOut) {
        this.loadTimeOut = loadTimeOut;
        return this;
    }

    public boolean isMuted() {
        return muted;
    }

    public MediationAdSlotValueSet setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    public MediationAdSlotValueSet setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public MediationAdSlotValueSet setReward(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        return this;
    }

    /** This stand-in's host gives no AdMob options, content URL or test device. */
    public Object getAdmobNativeAdOptions() {
        return null;
    }

    public String getContentUrl() {
        return null;
    }

    public String getDevices() {
        return null;
    }
}
