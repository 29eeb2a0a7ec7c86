// Stand-in for the Klevin ad SDK's interstitial request.
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest extends AdRequest {
    InterstitialAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}
