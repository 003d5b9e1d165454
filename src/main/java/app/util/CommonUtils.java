/*
 * Static helpers with no mutable state, grouped by purpose. Connectivity, GPS and foreground
 * checks fetch a system service from the given Context on each call, and the network checks return
 * false when the service or its network info is null. The money formatters pass text through
 * isBlankAfterTrim before building a BigDecimal and fixing its scale at two. The remaining methods
 * cover null-and-empty checks over strings, collections, maps and arrays, random integers in an
 * inclusive range, and a permission check that picks its API by the app's target SDK.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.util.lang.TextChecks;

/**
 * 核心通用工具类
 */
public class CommonUtils {

    private static final String TAG = "v";

    /**
     * 判断WIFI网络是否可用正常联接状态
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager;
        // Only the active network is examined, and its type alone decides the result, so any other
        // connected network does not count.
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * 处理GPS是否被打开
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager mgr = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        // The result reflects only whether the GPS provider is enabled in settings; it says
        // nothing about whether a location fix exists.
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断当前手机的网络状态是否可用
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager mConnectivityManager;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            // Every network info is scanned, not just the active one, and the first connected
            // entry ends the search with true.
            NetworkInfo[] mNetworkInfos = mConnectivityManager
                    .getAllNetworkInfo();
            if (mNetworkInfos != null) {
                for (NetworkInfo mNetworkInfo : mNetworkInfos) {
                    if (mNetworkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是当前Apk应用是否出于前台状态
     */
    public static boolean isAppForeground(Context context) {
        String pkgName = context.getPackageName();
        // The package name is used as the process name, so only the process named exactly after
        // the package is matched.
        boolean isForeground = isProcessInForeground(pkgName, context);
        return isForeground;
    }

    /**
     * 通过当前进程的名字判断出于前台状态
     */
    private static boolean isProcessInForeground(String processName, Context context) {
        boolean isInForeground = false;

        // getRunningAppProcesses may return null, which the check below turns into false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

        if (null != appProcessInfos) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                // A process counts when its name matches and its importance is foreground or
                // visible; the loop keeps going after a match, which does not change the result.
                if (appProcessInfo.processName.equals(processName)
                        && (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                        ) {
                    isInForeground = true;
                }
            }
        }
        return isInForeground;
    }

    /**
     * 移动网络（2G/3G/4G）的连通性判断
     */
    public static boolean isMobileConnected(Context context) {
        boolean result = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null) {
                int infoType = info.getType();
                // Only TYPE_MOBILE counts; an active network of any other type, including WiFi,
                // leaves false.
                if (infoType == ConnectivityManager.TYPE_MOBILE) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断任何网络(WiFi/2G/3G/4G)是否正常联接
     */
    public static boolean isAnyNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Same scan as isNetworkConnected, but compares each state with CONNECTED
                    // instead of calling isConnected.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断返回码既不是0也不是-1
     */
    public static boolean isValidResult(int result) {
        // For example 1 and -2 give true, while 0 and -1 give false.
        return !((result == 0) || (result == -1));
    }

    /**
     * 格式化钱数保留两位小数（向上舍入）
     */
    public static String formatRoundUp2(String number) {
        // Null, empty or whitespace-only input is returned unchanged rather than formatted; other
        // text must be a plain number with no surrounding spaces, or the BigDecimal constructor
        // throws NumberFormatException.
        if (isBlankAfterTrim(number)) {
            return number;
        }
        // ROUND_UP rounds away from zero whenever any digit is dropped: 1.231 becomes 1.24, -1.231
        // becomes -1.24, and 1.2 is padded to 1.20.
        java.math.BigDecimal a1 = new java.math.BigDecimal(number).setScale(2, BigDecimal.ROUND_UP);
        return String.valueOf(a1);
    }

    /**
     * 格式化钱数保留两位小数（向上舍入）
     */
    public static String formatRoundUp2Str(String number) {
        if (isBlankAfterTrim(number)) {
            return number;
        }
        // Same rounding as formatRoundUp2; String.valueOf there calls toString, so both return
        // identical text.
        java.math.BigDecimal a1 = new BigDecimal(number).setScale(2, BigDecimal.ROUND_UP);
        return a1.toString();
    }

    /**
     * 保留两位小数（直接舍去）
     * 例如：1.2547--->1.25
     */
    public static String formatRoundDown2(String number) {
        if (isBlankAfterTrim(number)) {
            return number;
        }
        // ROUND_DOWN truncates toward zero, so -1.2547 gives -1.25 and 3 is padded to 3.00.
        java.math.BigDecimal a1 = new BigDecimal(number).setScale(2, BigDecimal.ROUND_DOWN);

        return a1.toString();
    }

    public static String formatRoundDown2Plain(String number) {
        if (isBlankAfterTrim(number)) {
            return number;
        }
        java.math.BigDecimal a1 = new BigDecimal(number).setScale(2, BigDecimal.ROUND_DOWN);

        // String.valueOf calls toString, so this returns the same text as formatRoundDown2.
        return String.valueOf(a1);
    }

    /**
     * 获取手机的制造商
     */
    public static String getManufacturer() {
        // Build.MANUFACTURER is a static field set by the platform, so no Context is needed.
        return Build.MANUFACTURER;
    }

    /**
     * 字符串去除首尾空格后长度为0，或为"null"，都返回true
     */
    public static boolean isBlankOrNullText(String str) {
        String needCheck = TextChecks.trim(str);
        // Text that trims to the literal word null is treated like blank text, so " null " gives
        // true.
        return TextChecks.isEmpty(needCheck) || TextChecks.isEqual(needCheck, "null");
    }

    /**
     * 生成（min, max）范围的随机数
     */
    public static int randomInt(int min, int max) {

        // A fresh Random is created on every call, and nextInt throws IllegalArgumentException
        // when max - min + 1 is not positive.
        Random random = new Random();
        // Needs max >= min; e.g. min 5, max 10 gives 5 to 10, each equally likely.
        return random.nextInt(max - min + 1) + min;

    }

    /**
     * 生成（min, max）范围的随机数, 返回String字符串值
     */
    public static String randomIntString(int min, int max) {

        Random random = new Random();
        // Same inclusive computation as randomInt, returned as decimal text; for example min 1 and
        // max 3 yield "1", "2" or "3".
        return String.valueOf(random.nextInt(max - min + 1) + min);

    }

    /**
     * 返回trim()去除字符串空格后的值是否为空
     */
    public static boolean isBlankAfterTrim(String srcValue) {
        // The money formatters use this check to decide whether to return their input untouched.
        return TextChecks.isEmpty(TextChecks.trim(srcValue));
    }

    /**
     * 集合非空判断<br>
     * 当集合Collection==null或Collection为空时返回true
     */
    public static boolean isEmptyCollection(Collection collection) {
        return ((null == collection) || (collection.isEmpty()));
    }

    /**
     * 当list==null或list为空时, 或是给定的index角标越界了时返回true
     *
     * @param list：List集合
     * @param index：下标
     */
    public static boolean isIndexOutOfRange(List list, int index) {

        if (isEmptyCollection(list)) {
            return true;
        }

        // With a list of size 3, indexes 0 to 2 give false while 3 or -1 give true; a null or
        // empty list gives true for every index before size is read.
        return !(index < list.size() && index >= 0);
    }

    /**
     * 集合Collection非空判断<br>
     * 当Collection==null或Collection为空时返回false
     */
    public static boolean isNotEmptyCollection(Collection collection) {
        return !isEmptyCollection(collection);
    }

    /**
     * 集合Map非空判断<br>
     * 当Map==null或Map为空时返回true
     */
    public static boolean isEmptyMap(Map map) {
        return ((null == map) || (map.isEmpty()));
    }

    /**
     * 集合Map非空判断<br>
     * 当Map==null或Map为空时返回false
     */
    public static boolean isNotEmptyMap(Map map) {
        return !isEmptyMap(map);
    }

    /**
     * 判断是否为空引用
     */
    public static boolean isNullObject(Object object) {
        return (object == null);
    }

    /**
     * 判断是否为非空引用
     */
    public static boolean isNotNullObject(Object object) {
        return !isNullObject(object);
    }

    /**
     * 对象Object数组非空判断<br>
     * 当对象Object类型为空或长度为0时返回true
     */
    public static boolean isEmptyArray(Object[] array) {
        return ((null == array) || (0 >= array.length));
    }

    /**
     * 对象Object数组非空判断<br>
     * 当对象Object类型非空且长度>0时返回true
     */
    public static boolean isNotEmptyArray(Object[] array) {
        return !isEmptyArray(array);
    }

    /**
     * int类型数组为空判断<br>
     * 当int数组为空或长度为0时返回true
     */
    public static boolean isEmptyIntArray(int[] array) {
        return ((null == array) || (0 >= array.length));
    }

    /**
     * int类型数组非空判断<br>
     * 当int数组非空且长度>0时返回true
     */
    public static boolean isNotEmptyIntArray(int[] array) {
        return !isEmptyIntArray(array);
    }

    /**
     * 字符序列非空判断<br>
     * 当str为空或长度为0时返回true
     *
     * @param str：可赋值于String、StringBuilder
     */
    public static boolean isEmptySequence(CharSequence str) {
        // Whitespace counts as content here: a sequence holding one space gives false, unlike
        // isBlankAfterTrim.
        return ((null == str) || (str.length() <= 0));
    }

    /**
     * 字符序列非空判断<br>
     * 当str非空且长度>0时返回true, 否则返回false
     *
     * @param str：可赋值于String、StringBuilder
     */
    public static boolean isNotEmptySequence(CharSequence str) {
        return !isEmptySequence(str);
    }


    /**
     * 运行时权限：权限申请检测
     */
    public static boolean hasPermission(final Context context, final String permission) {
        // A null context or an empty permission name is reported as not granted rather than passed
        // to the platform.
        if (isNullObject(context) || TextChecks.isEmpty(permission))
            return false;

        final int targetVersion = context.getApplicationInfo().targetSdkVersion;
        // The branch depends on the app's declared targetSdkVersion, not on the device's SDK_INT.
        final boolean targetAboveM = (targetVersion >= Build.VERSION_CODES.M);

        if (targetAboveM) {
            final int ret = ContextCompat.checkSelfPermission(context, permission);
            return (ret == PackageManager.PERMISSION_GRANTED);
        } else {
            // For apps targeting below M, PermissionChecker also consults the app-op, so a
            // permission the user turned off in settings reads as denied even though the
            // install-time grant stands.
            final int ret = PermissionChecker.checkSelfPermission(context, permission);
            return (ret == PermissionChecker.PERMISSION_GRANTED);
        }
    }
}
