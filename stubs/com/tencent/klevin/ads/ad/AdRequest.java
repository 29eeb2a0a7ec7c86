// Stand-in for the Klevin ad SDK's request base: which placement and how many ads.
package com.tencent.klevin.ads.ad;

public class AdRequest {
    /** The error a load answers before the SDK is initialised. */
    public static final int ERROR_NOT_INITIALIZED = 1;

    final long posId;
    final int adCount;

    AdRequest(Builder<?> builder) {
        posId = builder.posId;
        adCount = builder.adCount;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        private long posId;
        private int adCount = 1;

        public B setPosId(long posId) {
            this.posId = posId;
            return (B) this;
        }

        public B setAdCount(int adCount) {
            this.adCount = adCount;
            return (B) this;
        }
    }
}
