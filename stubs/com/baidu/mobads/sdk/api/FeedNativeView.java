/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.PlainAdActivity;

/** Draws a native ad as a plain ad view. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(PlainAdActivity.PlainAdView.create(getContext(), response.getTitle()), new LayoutParams(-1, -2));
    }
}
