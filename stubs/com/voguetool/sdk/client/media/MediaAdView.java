/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client.media;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaAdView extends FrameLayout {
    public MediaAdView(Context context) {
        super(context);
    }
}
