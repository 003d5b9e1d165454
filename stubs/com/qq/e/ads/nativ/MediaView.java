/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
