package com.my.sdk.stpush.business.statistics.storage;

import com.my.sdk.stpush.global.StPushSdkConfig;

/**
 * Fixed facts of the push SDK for its statistics: its version code, and the notification channel
 * (none is named, so NotificationHelper names it after the app).
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static int getVersionCode() {
        return StPushSdkConfig.VERSION_CODE;
    }

    public static String getChannelId() {
        return null;
    }

    public static String getChannelName() {
        return null;
    }
}
