/*
 * Produces NotificationCompat builders in two flavours: one with default sound, vibration and
 * lights, and one muted. The path depends on the API level and on whether the support library's
 * channel-aware constructor exists. On Android O and later with that constructor, construction is
 * delegated to NotificationBuilders2. Before O, without the constructor, or when that call throws,
 * a plain auto-cancel builder is made locally. A null context or manager yields null, which
 * callers must check.
 */
package com.my.sdk.stpush.business.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.log.LogUtils;

import java.lang.reflect.Constructor;

/**
 * 消息构造
 */
public final class NotificationBuilders {

    public static NotificationCompat.Builder createBuilder(final Context context, final NotificationManager manager) {
        // Both short overloads pass an empty channel id through to NotificationBuilders2.
        return createBuilder(context, manager, "", false);
    }

    public static NotificationCompat.Builder createBuilder(final Context context, final NotificationManager manager, boolean useSilent) {
        return createBuilder(context, manager, "", useSilent);
    }

    public static NotificationCompat.Builder createBuilder(final Context context, final NotificationManager manager, String channelId, boolean useSilent) {
        return useSilent ? createSilenceBuilder(context, manager, channelId) : createVoiceBuilder(context, manager, channelId);
    }

    /**
     * 构造有声的通知
     */
    private static NotificationCompat.Builder createVoiceBuilder(final Context context, final NotificationManager manager, String channelId) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(manager)) {
            return null;
        }

        // Before API 26 there are no notification channels, so the one-argument constructor is
        // enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
        }

        if (!isCompatAvailable()) {
            return new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
        }

        // Any Throwable from the channel-based builder drops back to the plain builder, so a
        // failure there still yields a usable builder.
        try {
            return NotificationBuilders2.createHighPriorityBuilder(context, manager, channelId);
        } catch (Throwable t) {
            LogUtils.e("STLOG getVoiceNotifyBuilder|" + t);
            return new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
        }
    }

    /**
     * 构造无声的通知
     */
    private static NotificationCompat.Builder createSilenceBuilder(final Context context, final NotificationManager manager, String channelId) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(manager)) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Muting clears vibration and then sets a single zero-length pattern, removes the
            // sound and switches the lights off; the same chain repeats on each fallback below.
            return new NotificationCompat.Builder(context).setAutoCancel(true).setVibrate(null).setVibrate(new long[]{0}).setSound(null).setLights(0, 0, 0).setDefaults(8);
        }

        if (!isCompatAvailable()) {
            return new NotificationCompat.Builder(context).setAutoCancel(true).setVibrate(null).setVibrate(new long[]{0}).setSound(null).setLights(0, 0, 0).setDefaults(8);
        }

        try {
            return NotificationBuilders2.createSilentBuilder(context, manager, channelId);
        } catch (Throwable t) {
            LogUtils.e("STLOG getSilenceNotifyBuilder|" + t);
            return new NotificationCompat.Builder(context).setAutoCancel(true).setVibrate(null).setVibrate(new long[]{0}).setSound(null).setLights(0, 0, 0).setDefaults(8);
        }
    }

    /**
     * 是否支持兼容
     */
    public static boolean isCompatAvailable() {
        boolean ret = false;
        try {
            // Looks up the (Context, String) constructor of the support builder by reflection. Any
            // Exception, such as a missing class or a support library without that constructor,
            // leaves the result false.
            Constructor constructor = Class.forName("android.support.v4.app.NotificationCompat$Builder").getConstructor(Context.class, String.class);
            ret = !CommonUtils.isEmpty(constructor);
        } catch (Exception e) {
            // nothing
        }
        return ret;
    }
}
