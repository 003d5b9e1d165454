/*
 * Initializes the ad SDK at most once, with a flag checked again under a class lock so only one
 * caller reaches KsAdSDK.init.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public final class KsSdkInitHelper {
    private static boolean initialized = false;

    public static void init(Context context, String spGroupId, String appId) {
        if (initialized) {
            return;
        }

        synchronized (KsSdkInitHelper.class) {
            if (initialized) {
                return;
            }

            // The flag is set before the SDK call, so a failed init is not retried.
            initialized = true;
        }

        // spGroupId becomes the app name; notifications and debug are always on.
        SdkConfig config = new SdkConfig.Builder()
                .appId(appId)
                .appName(spGroupId)
                .showNotification(true)
                .debug(true)
                .build();
        KsAdSDK.init(context, config);
    }
}
