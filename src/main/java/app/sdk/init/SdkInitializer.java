/*
 * Initializes the ad SDK once per process with the given app id and name, with notifications and
 * debug mode on. Calls after the first return early.
 */
package app.sdk.init;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public final class SdkInitializer
{

    private static boolean initialized = false;

    public static void init(Context context, String appName, String appId)
    {
        // Unsynchronized fast path; the synchronized block below re-checks it so that two racing
        // callers cannot both pass.
        if (initialized)
            return;
        synchronized (SdkInitializer.class)
        {
            if (initialized)
                return;
            // The flag is set before the SDK call, so later calls return early even if this first
            // init throws.
            initialized = true;
        }
        KsAdSDK.init(context, new SdkConfig.Builder()
            .appId(appId)
            .appName(appName)
            .showNotification(true)
            .debug(true)
            .build());
    }

}
