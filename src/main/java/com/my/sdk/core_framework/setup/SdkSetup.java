package com.my.sdk.core_framework.setup;

import android.content.Context;

/**
 * Holds the application context the framework was set up with.
 */
public final class SdkSetup {

    private static Context appContext;

    private SdkSetup() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

}
