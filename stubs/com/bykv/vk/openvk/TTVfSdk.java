/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {
    private static volatile TTVfManager manager;

    public static void init(Context context, TTVfConfig config) {
        manager = new TTVfManager();
    }

    /** Null until init. */
    public static TTVfManager getVfManager() {
        return manager;
    }
}
