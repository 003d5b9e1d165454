/*
 * Stateless static helpers covering several areas: app foreground state, GPS and network
 * connectivity, a check of where and how the app is installed, and runtime permission checks. It
 * also reads a process command line from /proc, draws random integers in an inclusive range, tests
 * for null or empty objects, arrays, collections, maps and text, and rounds price strings to two
 * decimals with BigDecimal. AppPrefs relies on isNull and isBlankOrNull to guard its storage
 * calls, and the Context-based helpers work through system services obtained with
 * getSystemService.
 */
package com.lannonex.assassin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.renveza.common.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 支持 本工程中 项目中 所有 支持性的 / 公开的 / 简单通用 对外接口 ( 比如 常规设备信息，网络状态，判定 等 )
 */
@SuppressWarnings("ALL")
public class DeviceUtils {
    public static boolean isAppInForeground(Context context) {
        // Only a process whose name equals the package name counts. A secondary process whose name
        // is the package name plus a ":suffix" does not match.
        return isProcessForeground(context.getPackageName(), context);
    }

    public static boolean isGpsEnabled(Context context) {
        final LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only GPS_PROVIDER is checked, so network-based location being on does not make this
        // true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    private static boolean isProcessForeground(String pn, Context mContext) {
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();

        // A null process list is treated as not foreground.
        if (null != runningProcess) {
            for (ActivityManager.RunningAppProcessInfo info : runningProcess) {
                if (info.processName.equals(pn)) {
                    int ii = info.importance;
                    // Both VISIBLE and FOREGROUND importance count as foreground. The loop does
                    // not stop at the first match, but once the flag is set it stays true.
                    if (ii == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ||
                            ii == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isForeground = true;
                    }
                }
            }
            return isForeground;
        } else {
            return false;
        }
    }

    private static final String TAG = "z";

    @SuppressWarnings("deprecation")
    public static boolean hasConnectedNetwork(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager == null)
            return false;

        NetworkInfo[] items = connectManager.getAllNetworkInfo();
        if (items == null)
            return false;

        for (int i = 0; i < items.length; i++) {

            NetworkInfo info = items[i];
            if (info.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }

        return false;
    }

    // 获取厂商名称
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            //获取WIFI网络连接状态
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Only the active network is checked. If Wi-Fi is connected but another network is
            // active, this returns false.
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }


    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Compares against TYPE_MOBILE exactly, so other mobile type constants such as
            // TYPE_MOBILE_DUN give false.
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证App 的 正常安装
     */
    public static boolean isNormallyInstalled(Context context) {
        // A null argument falls back to the application context. The method returns false only if
        // that is also null.
        if (context == null) context = AppContext.getContext();
        if (context == null) return false;

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pManager = context.getPackageManager();
            List<ResolveInfo> list = pManager.queryIntentActivities(intent, 0);
            Collections.sort(list, new ResolveInfo.DisplayNameComparator(pManager));
            if (list == null) {
                return false;
            }
            String ownPkg = context.getPackageName();

            boolean flag = false;
            for (ResolveInfo info : list) {
                String pkg = info.activityInfo.packageName;
                // The first test is that some launcher activity belongs to this app's own package.
                // Without one, the method returns false before inspecting any paths.
                if (pkg.equals(ownPkg)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) return false;

            File filesDir = context.getFilesDir();
            String path = filesDir.getAbsolutePath();
            if (filesDir.exists()) {
                // Takes the part of the files directory path before the first occurrence of the
                // package name. If the name is absent, indexOf gives -1, substring throws, and the
                // catch below returns false.
                int inx = path.indexOf(ownPkg);
                String packageName = path.substring(0, inx);
                String[] names = packageName.split("/");
                // Any path segment before the package that contains a dot with text on both sides
                // fails the check. For example, "/data/user/0/<pkg>/files" leaves segments "",
                // "data", "user" and "0", giving true, while "/data/data/a.b/x/<pkg>/files"
                // contains "a.b", which splits into 2 parts, giving false.
                for (String name : names) {
                    if (name.contains(".")) {
                        String[] arr = name.split("\\.");
                        if (arr.length >= 2) return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context or empty permission name yields false without asking the system.
        if (isNull(context) || StringUtils.isEmptyText(permission)) {
            return false;
        }
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= 23, 使用 ContextCompat 来实现权限判断
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        // targetSdkVersion < 23, 使用 PermissionChecker 库来实现权限判断
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    public static String readProcessCmdline(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // The file holds one line, so readLine returns the whole command line. trim() strips
            // leading and trailing characters up to U+0020, which includes NUL padding. Any error
            // leaves the result null.
            String cmdline = reader.readLine();
            if (!TextUtils.isEmpty(cmdline)) {
                cmdline = cmdline.trim();
            }
            processName = cmdline;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * Random.nextInt(bound) throws IllegalArgumentException when max < min.
     */
    public static int randomIntInRange(int min, int max) {
        // Both ends are inclusive. For example, min 3 and max 5 give nextInt(3), which returns 0
        // to 2, so the result is 3 to 5. If max - min + 1 overflows to zero or a negative, nextInt
        // throws.
        return min + new Random().nextInt(max - min + 1);
    }

    public static String randomIntString(int min, int max) {
        // Uses the same inclusive range as randomIntInRange and returns it as decimal text.
        return String.valueOf(min + new Random().nextInt(max - min + 1));
    }

    public static boolean isValidValue(int value) {
        // Both 0 and -1 are treated as invalid, matching the 0 and -1 fallbacks of
        // AppPrefs.getCutoutHeight and getOpenVipCloseAdTipsNum.
        return value != 0 && value != -1;
    }

    public static boolean isBlankString(String value) {
        value = StringUtils.trimString(value);
        return StringUtils.isEmptyText(value);
    }

    public static boolean isBlankOrNull(String value) {
        // Differs from isBlankString only in also treating the text "null" as blank, which
        // AppPrefs uses to reject H5 cache keys and blank game zones.
        value = StringUtils.trimString(value);
        return StringUtils.isEmptyText(value) || StringUtils.equalsText(value, "null");
    }

    public static boolean isNull(Object target) {
        return isNotNull(target) == false;
    }

    public static boolean isNotNull(Object target) {
        return target != null;
    }

    public static boolean isEmptyArray(Object[] tar) {
        // A null array counts as empty, and the same holds for each isEmpty helper below.
        return !isNotEmptyArray(tar);
    }

    public static boolean isNotEmptyArray(Object[] tar) {
        boolean result = false;

        if (tar != null && tar.length > 0) {
            result = true;
        }

        return result;
    }

    public static boolean isEmptyIntArray(int[] tar) {
        return !isNotEmptyIntArray(tar);
    }

    public static boolean isNotEmptyIntArray(int[] tar) {
        boolean result = false;

        if (tar != null && tar.length > 0) {
            result = true;
        }

        return result;
    }

    public static boolean isEmptyCollection(Collection target) {
        return !isNotEmptyCollection(target);
    }

    public static boolean isNotEmptyCollection(Collection target) {
        boolean result = false;

        if (target != null && !target.isEmpty()) {
            result = true;
        }

        return result;
    }

    public static boolean isEmptyMap(Map target) {
        return !isNotEmptyMap(target);
    }

    public static boolean isNotEmptyMap(Map target) {
        boolean result = false;

        if (target != null && !target.isEmpty()) {
            result = true;
        }

        return result;
    }

    public static boolean isEmptyText(CharSequence text) {
        return !isNotEmptyText(text);
    }

    public static boolean isNotEmptyText(CharSequence text) {
        boolean result = false;

        if (text != null && text.length() > 0) {
            result = true;
        }

        return result;
    }

    public static boolean isIndexOutOfBounds(List target, int index) {
        // A null or empty list is out of bounds for every index. Otherwise only 0 to size-1 are in
        // range; for example, with size 3, index 3 gives true.
        if (isEmptyCollection(target))
            return true;
        return index >= target.size() || index < 0;
    }

    public static boolean isNetworkConnected(Context context) {
        @SuppressWarnings("static-access")
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) return false;

        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();

        if (mNetworkInfo != null) {
            for (NetworkInfo ni : mNetworkInfo) {
                // Returns true at the first network reported as connected, scanning all networks
                // rather than only the active one.
                if (ni.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 价格的进位处理,采用"向上进位"的方式
     */
    public static String roundUpPrice(String valuePrice) {
        // Blank input is returned unchanged. Text that is not a number makes the BigDecimal
        // constructor throw NumberFormatException, which is not caught here.
        if (DeviceUtils.isBlankString(valuePrice)) return valuePrice;
        // 使用BigDecimal类的setScale方法实现向上进位
        BigDecimal priceBigDecimal = new BigDecimal(valuePrice);
        // ROUND_UP rounds away from zero: "1.231" becomes "1.24" and "-1.231" becomes "-1.24".
        // String.valueOf gives the same text as toString, so this matches roundUpPriceText.
        return String.valueOf(priceBigDecimal.setScale(2, BigDecimal.ROUND_UP));
    }


    /**
     * 价格的进位处理,采用"向上进位"的方式
     */
    public static String roundUpPriceText(String valuePrice) {
        if (DeviceUtils.isBlankString(valuePrice)) return valuePrice;
        // 使用BigDecimal类的setScale方法实现向上进位
        BigDecimal priceBigDecimal = new BigDecimal(valuePrice);
        return priceBigDecimal.setScale(2, BigDecimal.ROUND_UP).toString();
    }

    /**
     * 价格的退位处理,采用"舍去"的方式
     */
    public static String roundDownPrice(String valuePrice) {
        if (DeviceUtils.isBlankString(valuePrice)) return valuePrice;
        // 使用BigDecimal类的setScale方法实现舍去法处理效果最佳
        BigDecimal priceBigDecimal = new BigDecimal(valuePrice);
        // ROUND_DOWN truncates toward zero: "1.239" becomes "1.23". Setting scale 2 also pads, so
        // "5" becomes "5.00".
        return priceBigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * 价格的退位处理,采用"舍去"的方式
     */
    public static String roundDownPriceText(String valuePrice) {
        if (DeviceUtils.isBlankString(valuePrice)) return valuePrice;
        // 使用BigDecimal类的setScale方法实现舍去法处理效果最佳
        BigDecimal priceBigDecimal = new BigDecimal(valuePrice);
        return String.valueOf(priceBigDecimal.setScale(2, BigDecimal.ROUND_DOWN));
    }


}
