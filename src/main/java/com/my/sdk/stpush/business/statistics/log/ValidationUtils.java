package com.my.sdk.stpush.business.statistics.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Random;

/**
 *　Description :　　校验的辅助类
 */
public class ValidationUtils {

    /**
     * 合集是否为空
     *
     * @param c 判断合集
     * @return 是否为空
     */
    public static boolean isCollectionEmpty(Collection c) {
        return (null == c) || c.isEmpty();
    }

    /**
     * Map是否为空
     *
     * @param m 判断Map
     * @return 是否为空
     */
    public static boolean isMapEmpty(Map m) {
        return (null == m) || m.isEmpty();
    }

    /**
     * 数组是否为空
     *
     * @param a 判断数组
     * @return 是否为空
     */
    public static boolean isArrayEmpty(Object[] a) {
        return (null == a) || (a.length <= 0);
    }

    /**
     * 整型数组是否为空
     *
     * @param a 判断数组
     * @return 是否为空
     */
    public static boolean isIntArrayEmpty(int[] a) {
        return (null == a) || (a.length <= 0);
    }

    /**
     * 字符集是否为空
     *
     * @param a 判断字符
     * @return 是否为空
     */
    public static boolean isCharSequenceEmpty(CharSequence a) {
        return (null == a) || (a.length() <= 0);
    }

    /**
     * 字符串是否为空
     *
     * @param a 判断字符
     * @return 是否为空
     */
    public static boolean isStringEmpty(String a) {
        // The second test repeats the first; both mean null or length zero.
        return (isCharSequenceEmpty(a)) || (a.length() == 0);
    }

    /**
     * 字符串是否为空或null
     *
     * @param s 待验证字符串
     * @return 为空、全空白或为"null"时返回true
     */
    public static boolean isBlankOrNull(String s) {
        // Also treats the text "null" in any case and with surrounding spaces as empty.
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim()) || s.trim().toLowerCase().equals("null");
    }


    /**
     * 检查权限是否开启
     *
     * @param context    上下文
     * @param permission 权限
     * @return true-已授权 false-未授权
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean bool = false;
        if (!isNull(context) && !TextUtils.isEmpty(permission)) {
            // Branches on the app's target SDK, not on the device's running version.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // 6.0及以上 使用ContextCompat.checkSelfPermission
                bool = (ContextCompat.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED);
            } else {
                // 6.0以下 使用PermissionChecker.checkSelfPermission
                bool = (PermissionChecker.checkSelfPermission(context, permission) ==
                        PermissionChecker.PERMISSION_GRANTED);
            }
        }
        return bool;
    }

    /**
     * 产生“0-9” “a-z”“A-Z”组成的字符串
     * @param length 字符串长度
     * @return 随机字符串
     */
    public static String randomString(int length) {
        StringBuffer buffer = new StringBuffer();
        // A new non-secure Random on every call; length zero or less gives "".
        Random random = new Random();
        String range = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            buffer.append(range.charAt(random.nextInt(range.length())));
        }
        return buffer.toString();
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
