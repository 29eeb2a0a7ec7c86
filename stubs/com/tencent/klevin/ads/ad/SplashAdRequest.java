// Stand-in for the Klevin ad SDK's splash request: also how long the load may take.
package com.tencent.klevin.ads.ad;

public class SplashAdRequest extends AdRequest {
    final int timeOut;

    SplashAdRequest(Builder builder) {
        super(builder);
        timeOut = builder.timeOut;
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        private int timeOut;

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
