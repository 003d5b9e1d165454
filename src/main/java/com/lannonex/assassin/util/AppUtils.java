/*
 * Static helpers with no shared state. They cover connectivity, GPS and foreground checks through
 * Android system services, inclusive random numbers, two-place rounding of numeric strings, null
 * and emptiness tests for strings, collections, maps and arrays, permission checks, and reading a
 * process name from /proc. UserManager relies on isNull, isEmpty, isEmptyString and
 * isInvalidString to decide when a user field counts as absent.
 */
package com.lannonex.assassin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppUtils {
    private static final String EMPTY = "";

    /**
     * @return <tt>true</tt> 如果当前网络已连接 <tt>false</tt> 反之
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any network in the list that reports connected counts, not only the active one.
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            NetworkInfo[] networkInfos = connectManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo info : networkInfos) {
                    if (info.isConnected()) return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断WIFI是否连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Only the active network is examined, so WiFi that is up but is not the default
            // network gives false.
            final NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
            if (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断3g数据网络是否连接
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return <tt>true</tt> 如果任一网络处于连接状态, <tt>false</tt> 反之
     */
    public static boolean isNetworkConnected(Context context) {
        // Same scan as isNetworkAvailable, except that it compares the state with CONNECTED
        // instead of calling isConnected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * 返回是否打开GPS
     */
    public static boolean isGpsEnabled(Context c) {
        LocationManager mLocationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 返回厂商信息
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 返回当前进程是否在前台
     *
     * @param packageName 进程名
     * @param context     上下文
     */
    private static boolean isAppForeground(String packageName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                // Only a process whose name equals the package name is considered, so the app's
                // other named processes are ignored. Foreground and visible importance both count.
                if (appProcess.processName.equals(packageName)) {
                    int importance = appProcess.importance;
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return AppUtils.isAppForeground(context.getPackageName(), context);
    }

    /**
     * 返回生成指定区间的随机数
     */
    public static String randomIntString(int start, int end) {
        Random random = new Random();
        // The bound end - start + 1 makes both ends inclusive: start 3 and end 5 give nextInt(3),
        // which is 0 to 2, shifted to 3 to 5. An end below start makes the bound non-positive, and
        // nextInt throws.
        return String.valueOf((random.nextInt(end - start + 1) + start));
    }

    /**
     * 返回指定区间的随机数
     */
    public static int randomInt(int start, int end) {
        Random random = new Random();
        // Same inclusive range as randomIntString, returned as an int; start 0 and end 0 always
        // yield 0.
        return (random.nextInt(end - start + 1) + start);
    }

    public static boolean isIndexOutOfBounds(List list, int index) {
        // A null or empty list is out of bounds for every index, including 0.
        if (AppUtils.isEmpty(list))
            return true;
        return index >= list.size() || index < 0;
    }

    /**
     * <p>判断String是否为空; 包含trim操作, 如果为空格符内容也会返回true</p />
     */
    public static boolean isEmptyString(String value) {
        value = StringUtils.trim(value);
        return StringUtils.isEmpty(value);
    }

    /**
     * <p>判断String是否不可用; 注意这里面null是不可取的</p />
     */
    public static boolean isInvalidString(String value) {
        value = StringUtils.trim(value);
        // Besides blank input, any value that holds the text null is rejected. That covers the
        // string null produced by concatenating a null, but also a word such as nullable.
        return StringUtils.isEmpty(value) || StringUtils.contains(value, "null");
    }

    /**
     * 小数位向下取2位
     */
    public static String formatDecimalFloor(String value) {
        if (AppUtils.isEmptyString(value))
            return value;
        // ROUND_DOWN truncates toward zero: 3.149 gives 3.14, -1.239 gives -1.23, and a whole
        // number such as 2 becomes 2.00. Blank input is returned unchanged, and non-numeric text
        // makes BigDecimal throw NumberFormatException.
        return String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_DOWN));
    }

    public static String formatDecimalFloorText(String value) {
        if (AppUtils.isEmptyString(value))
            return value;
        // String.valueOf on a BigDecimal calls toString, so this returns the same text as
        // formatDecimalFloor.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * 小数位向上取2位
     */
    public static String formatDecimalCeil(String value) {
        if (AppUtils.isEmptyString(value))
            return value;
        // ROUND_UP moves away from zero whenever digits are dropped: 1.231 gives 1.24 and -1.231
        // gives -1.24, while 1.23 stays 1.23.
        return String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_UP));
    }

    public static String formatDecimalCeilText(String value) {
        if (AppUtils.isEmptyString(value))
            return value;
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_UP).toString();
    }


    public static boolean isEmpty(final Collection collection) {
        return ((collection == null) || collection.isEmpty());
    }

    public static boolean isEmpty(final Map map) {
        return ((map == null) || map.isEmpty());
    }

    public static boolean isEmpty(final Object[] array) {
        return array == null || array.length <= 0;
    }

    public static boolean isEmpty(final int[] array) {
        return array == null || array.length <= 0;
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() <= 0;
    }

    public static boolean isNotEmpty(final Collection collection) {
        return ((collection != null) && !collection.isEmpty());
    }

    public static boolean isNotEmpty(final Map map) {
        return ((map != null) && !map.isEmpty());
    }

    public static boolean isNotEmpty(final Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(final int[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(final CharSequence cs) {
        return cs != null && cs.length() > 0;
    }

    /**
     * 判断用户是否授权
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context or an empty permission name returns false without asking the system.
        if (AppUtils.isNull(context) || StringUtils.isEmpty(permission))
            return false;
        int appTargetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Apps that target M or later use ContextCompat's check, and older targets go through
        // PermissionChecker; either way only PERMISSION_GRANTED counts as true.
        if (appTargetSdkVersion >= Build.VERSION_CODES.M)
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        else
            return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Get the cmdline(name) of the process that equal to the pid,
     * such as android.process.acore.
     *
     * @param pid: The pid of the process will be got from.
     * @return Process name. Or when sth goes wrong, return null.
     */
    public static String readProcessCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        String result = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/"
                    + pid + "/cmdline"));
            // The file holds the process arguments separated by NUL characters. readLine takes
            // text up to the first newline, and String.trim also strips the trailing NULs, because
            // they rank below the space character.
            result = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(result)) {
                result = result.trim();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            // Any failure, such as a missing file for a process that has ended, yields null, and
            // the finally block still closes the reader.
            return null;
        } finally {
            if (null != cmdlineReader) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean isValidPid(int pid) {
        // Only 0 and -1 are rejected, so any other negative value passes.
        return 0 != pid && -1 != pid;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
