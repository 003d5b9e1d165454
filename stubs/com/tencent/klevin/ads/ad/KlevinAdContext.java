/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

import android.content.Context;

/** Hands the SDK's context from init to its ads. */
public final class KlevinAdContext {
    private KlevinAdContext() {
    }

    public static void set(Context context) {
        Ad.setContext(context);
    }
}
