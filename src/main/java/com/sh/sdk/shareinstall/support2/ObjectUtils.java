package com.sh.sdk.shareinstall.support2;

import android.text.TextUtils;

import java.util.Map;

public class ObjectUtils {
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Blank means null, empty, whitespace only, or the word null in any case after trimming, so "
     * NULL " is blank.
     */
    public static boolean isBlank(String str) {
        return TextUtils.isEmpty(str) ||
                TextUtils.isEmpty(str.trim()) ||
                str.trim().toLowerCase().equals("null");
    }

    /**
     * Unlike isBlank, a space or "null" counts as non-empty here.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
