/*
 * Answers whether the app may show notifications and builds NotificationCompat builders suited to
 * the running API level. The permission check picks one strategy by SDK_INT: app-level and channel
 * checks on 26 and above, the compat manager on 24 and 25, a reflective AppOps query on 19 to 23,
 * and false below that. Builder creation goes through createBuilder, which hands off to
 * createChannelBuilder on 26 and above when the support library has the channel constructor. That
 * method registers a high-importance channel whose id and name come from storage, or else from the
 * package and app name, and failures are logged and fall back to a plain builder.
 */
package com.my.sdk.stpush.business.statistics.log;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.my.sdk.stpush.business.statistics.storage.StorageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *　Description :　通知权限帮助类，提供构建通知Builder和字段判断方法
 */
public class NotificationHelper {
    /**
     * 检查当前APP是否具有通知权限
     *
     * @param context   上下文【必须】
     * @param channelId 频道id【可以为空】
     * @return true-是具有通知权限 false-不具有通知权限
     */
    public static boolean isNotificationEnabled(Context context, String channelId) {
        boolean bool;
        if (Build.VERSION.SDK_INT >= 26) {
            // On 26 and above, a null or empty channelId makes isChannelEnabled return false, so
            // the result is false even when app-level notifications are on.
            bool = areNotificationsEnabled(context) && isChannelEnabled(context, channelId);
        } else if (Build.VERSION.SDK_INT >= 24) {
            bool = areNotificationsEnabled(context);
        } else if (Build.VERSION.SDK_INT >= 19) {
            bool = isOpNotificationEnabled(context);
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * 4.4及以上版本使用此方法判断是否有通知权限
     *
     * @param context 上下文
     * @return true-具有 false-不具有
     */
    public static boolean isOpNotificationEnabled(Context context) {
        boolean bool = false;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection; if either
                // lookup or the call throws, the exception is logged and false is returned.
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                return ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return bool;
    }

    /**
     * 检查通知是否开启
     *
     * @param context 上下文
     * @return true-开启 false-关闭
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(context);
            if (mNotificationManagerCompat != null) {
                return mNotificationManagerCompat.areNotificationsEnabled();
            }
        }
        return false;
    }

    /**
     * 判断通知频道是否开启
     *
     * @param context   上下文
     * @param channelId 频道ID
     * @return true-开启 false-关闭
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (!TextUtils.isEmpty(channelId)) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = mNotificationManager.getNotificationChannel(channelId);
                if (channel != null) {
                    // A channel counts as on only if its importance is neither IMPORTANCE_NONE nor
                    // IMPORTANCE_UNSPECIFIED; a channel id that isn't registered falls through and
                    // returns false.
                    return (channel.getImportance() != NotificationManager.IMPORTANCE_NONE) && (channel.getImportance() != NotificationManager.IMPORTANCE_UNSPECIFIED);
                }
            }
        }
        return false;
    }

    /**
     * 根据系统版本获取Builder，8.0及以上带频道功能
     *
     * @param context                上下文
     * @param mNotificationManager 通知管理对象
     * @return NotificationCompat.Builder
     */
    public static NotificationCompat.Builder getBuilder(Context context, NotificationManager mNotificationManager) {
        // Behaves like getDefaultBuilder, except that the caller supplies the NotificationManager.
        return createBuilder(context, mNotificationManager);
    }

    /**
     * 根据系统版本获取默认Builder
     * <p>
     * 支持8.0及以上
     *
     * @param context 上下文
     * @return NotificationCompat.Builder
     */
    public static NotificationCompat.Builder getDefaultBuilder(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return createBuilder(context, mNotificationManager);
    }

    /**
     * 创建Builder，参数为空时返回null，创建频道失败时退回普通Builder
     */
    public static NotificationCompat.Builder createBuilder(Context context, NotificationManager notificationManager) {
        // A null context or manager gives null, so callers must check the result before using it.
        if (ValidationUtils.isNull(context) || ValidationUtils.isNull(notificationManager)) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // < O版本，使用普通方式创建
            return new NotificationCompat.Builder(context);
        } else if (hasSupportBuilderConstructor()) { // >= O版本，判断是否支持频道创建builder
            try {
                // Any Throwable, including errors from a support library that lacks the needed
                // classes, is logged and the plain builder below is returned instead.
                return createChannelBuilder(context, notificationManager);
            } catch (Throwable e) {
                Logger.error(e.getMessage());
            }
        }
        return new NotificationCompat.Builder(context);
    }

    /**
     * 8.0以上创建频道方式的通知Builder
     * <p>
     * 支持8.0及以上
     *
     * @param context                上下文
     * @param mNotificationManager 通知管理对象
     * @return NotificationCompat.Builder
     */
    public static NotificationCompat.Builder createChannelBuilder(Context context, NotificationManager mNotificationManager) {
        if (ValidationUtils.isNull(context) || ValidationUtils.isNull(mNotificationManager)) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context);
        } else if (hasSupportBuilderConstructor()) {
            try {
                // Stored values take priority; a blank or "null" stored id falls back to the
                // package name run through XorHexCodec, so the default id is the same every time
                // for a given package.
                String channelId = StorageUtil.getChannelId();
                String channelName = StorageUtil.getChannelName();

                if (ValidationUtils.isBlankOrNull(channelId)) {
                    channelId = XorHexCodec.xorEncode(DeviceUtils.getPackageName(context));
                }
                if (ValidationUtils.isBlankOrNull(channelName)) {
                    channelName = DeviceUtils.getAppName(context);
                }
                // IMPORTANCE_HIGH lets notifications on this channel make a sound and show as
                // heads-up notifications.
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_HIGH);

                mChannel.enableLights(true);  //设置提示灯
                mChannel.setLightColor(Color.RED); //设置提示灯颜色
                mChannel.enableVibration(true);
                // The pattern alternates wait and vibrate durations in milliseconds, starting with
                // a 100 ms wait before the first vibration.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); //设置震动频率
                mChannel.setShowBadge(false);
                // Registers the channel under the same id that the returned builder is bound to,
                // so notifications built from it post to this channel.
                mNotificationManager.createNotificationChannel(mChannel);
                return new NotificationCompat.Builder(context, channelId);
            } catch (Throwable e) {
                Logger.error(e.getMessage());
            }
        }
        return new NotificationCompat.Builder(context);
    }

    /**
     * 判断是否支持带频道的构造方法
     *
     * @return true-支持 false-不支持
     */
    public static boolean hasSupportBuilderConstructor() {
        boolean bool = false;
        try {
            // The class is looked up by name, so the check reflects the support library actually
            // present at runtime.
            Class mNotificationCompatBuilderCls = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            Constructor mBuilderConstructor = mNotificationCompatBuilderCls.getConstructor(Context.class, String.class);
            // A missing class or constructor throws before this line and is logged, leaving false;
            // reaching this line means the lookup succeeded.
            bool = (!ValidationUtils.isNull(mBuilderConstructor));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return bool;
    }
}
