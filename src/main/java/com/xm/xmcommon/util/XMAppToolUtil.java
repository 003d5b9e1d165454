/*
 * Reads device and app settings that affect this app: whether notifications are enabled, whether
 * battery optimization is ignored, whether usage access is granted, and whether location is on.
 * Each check branches on the API level and catches exceptions, so it returns a default (-1, or
 * false) instead of throwing. isNotificationEnabledStatus reduces the three-state notification
 * result to a boolean.
 */
package com.xm.xmcommon.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class XMAppToolUtil {

    /**
     * Notification status is returned as a string code; any exception, and any API level below 19,
     * leaves it at NOTIFICATION_UNKNOWN.
     */
    private static final String NOTIFICATION_CLOSE = "0";
    private static final String NOTIFICATION_OPEN = "1";
    private static final String NOTIFICATION_UNKNOWN = "-1";

    /**
     * 获取通知开关状态
     *
     * @param context
     * @return 0=关闭 1=开启 -1未知
     */
    public static String getNotificationEnabledStatus(Context context) {
        String status = NOTIFICATION_UNKNOWN;
        try {
            // From API 24 NotificationManager answers directly; a null manager throws, and the
            // outer catch then keeps the status at -1.
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean ret = nm.areNotificationsEnabled();
                status = ret ? NOTIFICATION_OPEN : NOTIFICATION_CLOSE;
            } else if (Build.VERSION.SDK_INT >= 19) {
                // 获取app信息
                int uid;
                String packageName;
                int value;
                Object obj;
                Class<?> appOpsClass;
                Method method;
                // Between API 19 and 23, checkOpNoThrow and the OP_POST_NOTIFICATION code are
                // reached by reflection. If either lookup fails, the inner catch keeps the status
                // at -1.
                try {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    packageName = context.getApplicationContext().getPackageName();
                    uid = appInfo.uid;
                    //  AppOpsManager.checkOpNoThrow(int op, int uid, String packageName)
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    method = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                            String.class);
                    // 通知权限对应的操作码
                    value = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                            .get(Integer.class);
                    obj = method.invoke(manager, value, uid, packageName);
                    // Only MODE_ALLOWED counts as open; every other mode, including ignored or
                    // default, maps to "0".
                    status = ((Integer) obj == AppOpsManager.MODE_ALLOWED) ?
                            NOTIFICATION_OPEN : NOTIFICATION_CLOSE;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 是否忽略电池优化
     *
     * @param context
     * @return
     */
    public static boolean ignoreBatteryOptimization(Context context) {
        boolean result = false;
        try {
            // Below API 23 there is no battery whitelist to check, so false is returned.
            if (Build.VERSION.SDK_INT >= 23) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                //判断当前APP是否已加入电池优化的白名单
                if (powerManager != null) {
                    result = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测是否打开使用访问权限
     *
     * @param ctx
     * @return
     */
    public static boolean isAppUsageAccess(Context ctx) {
        boolean result = false;
        try {
            // Usage access counts as granted only when the op mode is exactly MODE_ALLOWED; below
            // API 19, or with no AppOpsManager, the result is false.
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
                if (null != appOpsManager) {
                    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), ctx.getPackageName());
                    result = mode == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 定位开关是否开启
     *
     * @param context
     * @return
     */
    public static boolean isLocationEnabled(Context context) {
        boolean result = false;
        try {
            // API 28 and above ask LocationManager. API 19 to 27 read the LOCATION_MODE setting.
            // Older versions check whether any allowed location provider is listed.
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager manager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
                if (manager != null) {
                    result = manager.isLocationEnabled();
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                int locationMode;
                try {
                    locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    // A missing setting is treated as location off, so the result is false instead
                    // of an exception.
                    locationMode = Settings.Secure.LOCATION_MODE_OFF;
                }
                // Any mode other than LOCATION_MODE_OFF, for example sensors only or battery
                // saving, counts as enabled.
                result = !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
            } else {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                result = !TextUtils.isEmpty(locationProviders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Both the closed and the unknown (-1) states give false here.
     */
    public static boolean isNotificationEnabledStatus(Context context) {
        return NOTIFICATION_OPEN.equals(getNotificationEnabledStatus(context));
    }
}
