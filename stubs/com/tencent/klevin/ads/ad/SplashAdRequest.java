/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

public class SplashAdRequest extends AdRequest {
    SplashAdRequest(long posId, int adCount) {
        super(posId, adCount);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public SplashAdRequest build() {
            return new SplashAdRequest(posId, adCount);
        }
    }
}
