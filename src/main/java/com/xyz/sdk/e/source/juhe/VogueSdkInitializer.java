/*
 * Initializes the vendor SDK once per process, passing the given appId as the configuration's app
 * name.
 */
package com.xyz.sdk.e.source.juhe;

import android.content.Context;

import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.SdkConfiguration;

public class VogueSdkInitializer {
    private static boolean initialized = false;

    public static void init(Context context, String appId) {
        if (initialized) {
            return;
        }
        synchronized (VogueSdkInitializer.class) {
            if (initialized) {
                return;
            }

            // The flag is set before the SDK call, so if AdRequest.init throws, later calls return
            // without retrying.
            initialized = true;
        }
        SdkConfiguration configuration = new SdkConfiguration.Builder()
                .setAppName(appId)
                .build();
        AdRequest.init(context, configuration);
    }
}
