package com.my.sdk.stpush.common.util;

import android.content.ComponentName;
import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;

/**
 * Whether a service class is declared by this app.
 */
public final class ShareInstallChecker {

    private ShareInstallChecker() {
    }

    public static boolean isServiceNameResolvable(Context context, String className) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(className)) {
            return false;
        }
        try {
            return context.getPackageManager().getServiceInfo(
                    new ComponentName(context.getPackageName(), className), 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
