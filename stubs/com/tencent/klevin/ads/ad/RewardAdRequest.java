// Stand-in for the Klevin ad SDK's rewarded video request: also whether the video starts muted and
// after how many seconds the reward is earned.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest extends AdRequest {
    final boolean autoMute;
    final int rewardTrigger;

    RewardAdRequest(Builder builder) {
        super(builder);
        autoMute = builder.autoMute;
        rewardTrigger = builder.rewardTrigger;
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        private boolean autoMute;
        private int rewardTrigger;

        public Builder autoMute(boolean autoMute) {
            this.autoMute = autoMute;
            return this;
        }

        public Builder setRewardTrigger(int seconds) {
            this.rewardTrigger = seconds;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}
