package com.my.sdk.stpush.business.statistics.log;

import android.content.Context;
import android.content.Intent;

/**
 * 设备相关的推送操作
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** whether the one-minute reconnect timer (StJobWorker) runs; it always does */
    public static boolean isTimerEnabled() {
        return true;
    }

    /** starts the package's launcher activity */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** the app's label, or its package name when it has none */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }
}
