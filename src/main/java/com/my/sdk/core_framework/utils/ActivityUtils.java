package com.my.sdk.core_framework.utils;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
