/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public final boolean autoPlayMuted;
    public final boolean enableDetailPage;
    public final int autoPlayPolicy;
    public final boolean enableUserControl;

    private VideoOption(Builder b) {
        autoPlayMuted = b.autoPlayMuted;
        enableDetailPage = b.enableDetailPage;
        autoPlayPolicy = b.autoPlayPolicy;
        enableUserControl = b.enableUserControl;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private boolean enableDetailPage = true;
        private int autoPlayPolicy;
        private boolean enableUserControl;

        public Builder setAutoPlayMuted(boolean v) {
            autoPlayMuted = v;
            return this;
        }

        public Builder setEnableDetailPage(boolean v) {
            enableDetailPage = v;
            return this;
        }

        public Builder setAutoPlayPolicy(int v) {
            autoPlayPolicy = v;
            return this;
        }

        public Builder setEnableUserControl(boolean v) {
            enableUserControl = v;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
