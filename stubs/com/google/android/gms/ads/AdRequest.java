// Stand-in for the Google Mobile Ads SDK's request: what the app tells about the request.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    final String requestAgent;
    final String contentUrl;
    final List<String> testDevices;

    private AdRequest(Builder builder) {
        requestAgent = builder.requestAgent;
        contentUrl = builder.contentUrl;
        testDevices = new ArrayList<>(builder.testDevices);
    }

    public static class Builder {
        private String requestAgent;
        private String contentUrl;
        private final List<String> testDevices = new ArrayList<>();

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
