/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.listener.InitializationListener;

import standin.ads.AdContent;

public class KlevinManager {
    private static volatile boolean initialized;

    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        AdContent.later(() -> {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                listener.onError(1, "no app id");
                return;
            }
            initialized = true;
            com.tencent.klevin.ads.ad.KlevinAdContext.set(context);
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
