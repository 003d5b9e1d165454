/*
 * Static helpers for null-aware string checks, string-to-int parsing, minute-to-millisecond
 * conversion and dp-to-pixel scaling.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 通用工具
 */
public class CommonUtils {

    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() <= 0;
    }

    /**
     * 字符串是否相等
     */
    public static boolean isEqual(final String a, final String b) {
        // Returns false when either side is null, so two nulls do not count as equal.
        if (a != null && b != null) {
            return a.equals(b);
        }
        return false;
    }

    public static int toInt(final String str) {
        return toIntOrDefault(str, 0);
    }

    /**
     * Null or unparsable text, such as "12a" or " 5" with its leading space, returns the default.
     */
    public static int toIntOrDefault(final String value, final int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }

    public static long minutesToMillis(String expiredTime) {
        if (TextUtils.isEmpty(expiredTime)) {
            return 0;
        }
        // Non-numeric text counts as 0 minutes; "5" gives 5 × 60 × 1000 = 300000 ms.
        return toInt(expiredTime) * 60 * 1000;
    }

    public static int dpToPx(Context context, int dips) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 15 dp at density
        // 1.5 is 22.5 + 0.5 = 23 px.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static boolean isNull(final Object object) {
        return object == null;
    }
}
