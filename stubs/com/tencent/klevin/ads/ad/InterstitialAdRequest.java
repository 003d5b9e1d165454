/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest extends AdRequest {
    InterstitialAdRequest(long posId, int adCount) {
        super(posId, adCount);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(posId, adCount);
        }
    }
}
