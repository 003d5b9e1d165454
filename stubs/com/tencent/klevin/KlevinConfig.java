/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin;

public class KlevinConfig {
    public final String appId;

    private KlevinConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(appId);
        }
    }
}
