/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client;

public class VideoSettings {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoSettings build() {
            return new VideoSettings();
        }
    }
}
