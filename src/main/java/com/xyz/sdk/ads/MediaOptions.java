package com.xyz.sdk.ads;

/** How a feed ad's video plays; an app that gives none gets the SDK defaults. */
public class MediaOptions {

    private boolean autoPlayMuted = true;
    private boolean enableDetailPage = true;
    private int autoPlayPolicy = 1;
    private boolean enableUserControl;

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isEnableDetailPage() {
        return enableDetailPage;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public boolean isEnableUserControl() {
        return enableUserControl;
    }
}
