package com.my.sdk.stpush.common.util;

import android.content.Context;

import com.my.sdk.core_framework.config.BaseSdkConfig;

/**
 * First step of the SDK's start in the main process: the config is attached to the application,
 * which resolves its qid (and records the install time on the first start).
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void start(Context context, BaseSdkConfig config) {
        if (context == null || config == null) {
            return;
        }
        config.attach(context.getApplicationContext());
    }
}
