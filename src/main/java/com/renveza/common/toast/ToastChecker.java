package com.renveza.common.toast;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * A system toast shows only while the app may post notifications; otherwise ToastUtils shows its
 * toast inside the activity.
 */
public final class ToastChecker {

    private ToastChecker() {
    }

    public static boolean canShowAppToast(Context context) {
        try {
            return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            return true;
        }
    }
}
