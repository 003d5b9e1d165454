/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** The feed video view; the stand-in's video is its plain ad view. */
public class XNativeView extends FeedPortraitVideoView {
    private XAdNativeResponse item;

    public XNativeView(Context context) {
        super(context);
    }

    public void setVideoMute(boolean mute) {
    }

    public void setNativeItem(NativeResponse item) {
        this.item = (XAdNativeResponse) item;
    }

    public void render() {
        if (item != null) {
            setAdData(item);
        }
    }
}
