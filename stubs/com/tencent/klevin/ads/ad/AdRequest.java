/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

/** A request for a position id. */
public class AdRequest {
    final long posId;
    final int adCount;

    AdRequest(long posId, int adCount) {
        this.posId = posId;
        this.adCount = adCount;
    }

    public abstract static class Builder<B extends Builder<B>> {
        long posId;
        int adCount = 1;

        @SuppressWarnings("unchecked")
        public B setPosId(long posId) {
            this.posId = posId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setAdCount(int count) {
            this.adCount = count;
            return (B) this;
        }
    }
}
