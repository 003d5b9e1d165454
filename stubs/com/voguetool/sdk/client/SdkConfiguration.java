/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client;

public class SdkConfiguration {
    public final String appName;

    private SdkConfiguration(String appName) {
        this.appName = appName;
    }

    public static class Builder {
        private String appName;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(appName);
        }
    }
}
