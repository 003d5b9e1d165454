/*
 * Converts strings to numbers with a fallback value and tests strings for emptiness, treating the
 * literal text null the same as null or empty input.
 */
package com.xm.xmcommon.util;

import android.text.TextUtils;

public class XMStringUtil {
    public static boolean isEmpty(String str) {
        // The literal "null" counts as empty, matching what ensureNotEmpty writes for empty input.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defValue) {
        try {
            // Empty input returns the default without parsing. Text that fails to parse, such as
            // "12a" or a value beyond the int range, is caught below and also yields the default.
            if (isEmpty(str)) {
                return defValue;
            }
            return Integer.parseInt(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defValue;
    }

    public static long toLong(String str) {
        return toLong(str, 0);
    }

    public static long toLong(String str, int defValue) {
        try {
            if (isEmpty(str)) {
                return defValue;
            }
            return Long.parseLong(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defValue;
    }

    public static float toFloat(String str) {
        return toFloat(str, 0);
    }

    public static float toFloat(String str, float defValue) {
        try {
            if (isEmpty(str)) {
                return defValue;
            }
            return Float.parseFloat(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defValue;
    }

    public static double toDouble(String str) {
        return toDouble(str, 0);
    }

    public static double toDouble(String str, double defValue) {
        try {
            if (isEmpty(str)) {
                return defValue;
            }
            return Double.parseDouble(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defValue;
    }

    /**
     * @return 传入参数为空时，返回"null"字符串
     */
    public static String ensureNotEmpty(String str) {
        // Unlike isEmpty, this checks only for null or zero length, so a string already equal to
        // "null" is returned unchanged.
        return TextUtils.isEmpty(str) ? "null" : str;
    }

    /**
     * 是否是http的链接
     *
     * @param link 链接url
     * @return 是否是http的链接
     */
    public static boolean isHttpLink(String link) {
        if(isEmpty(link)){
            return false;
        }
        return link.startsWith("https") || link.startsWith("http");
    }
}
