/*
 * Builds NotificationCompat builders for push notifications: one variant posts with sound, lights
 * and vibration, the other without sound or vibration. On Android O and later, each method
 * registers a channel whose id is a hash of the package name, so both variants share one channel
 * id. A null or empty context or manager yields null rather than a builder.
 */
package com.my.sdk.stpush.business.notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.HashUtils;

final class NotificationBuilders2 {

    public static NotificationCompat.Builder createHighPriorityBuilder(Context context,
                                                                       NotificationManager notificationManager,
                                                                       String description) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(notificationManager)) {
            return null;
        }
        // The fallback builder has no channel. It carries DEFAULT_ALL so that it uses sound,
        // vibration and lights below O, where no channel exists.
        NotificationCompat.Builder defaultBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return defaultBuilder;
        }
        // If compat support is reported unavailable, the channel-less fallback is returned even on
        // O and later.
        if (!NotificationBuilders.isCompatAvailable()) {
            return defaultBuilder;
        }
        // The id depends only on the package name, so both methods address the same channel.
        // Android keeps the importance, sound and vibration of a channel once created, so
        // whichever method runs first on a device fixes those settings.
        String channelId = HashUtils.hash(context.getPackageName());
        String channelName = com.my.sdk.stpush.common.util.CommonUtils.getAppName(context);
        // A blank or missing app name is replaced by a fixed fallback name, because the channel
        // needs a visible name.
        if (CommonUtils.trimToEmptyNull(channelName)) {
            channelName = "消息推送";
        }
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            // The channel-bound builder sets no defaults; sound and vibration come from the
            // channel instead.
            return new NotificationCompat.Builder(context, channelId).setAutoCancel(true);
        } catch (Throwable e) {
            return defaultBuilder;
        }
    }

    public static NotificationCompat.Builder createSilentBuilder(Context context,
                                                                 NotificationManager notificationManager,
                                                                 String description) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(notificationManager)) {
            return null;
        }
        // Unlike the high-priority fallback, no defaults are set, so a notification posted below O
        // stays quiet.
        NotificationCompat.Builder defaultBuilder = new NotificationCompat.Builder(context).setAutoCancel(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return defaultBuilder;
        }
        if (!NotificationBuilders.isCompatAvailable()) {
            return defaultBuilder;
        }
        String channelId = HashUtils.hash(context.getPackageName());
        String channelName = com.my.sdk.stpush.common.util.CommonUtils.getAppName(context);
        if (CommonUtils.trimToEmptyNull(channelName)) {
            channelName = "消息推送";
        }
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            // Clearing the sound with a null URI and null attributes mutes the channel while it
            // keeps high importance.
            channel.setSound(null, null);
            channel.setVibrationPattern(new long[]{0});//震动0毫秒,即不震动
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            return new NotificationCompat.Builder(context, channelId).setAutoCancel(true);
        } catch (Throwable e) {
            return defaultBuilder;
        }
    }

}
