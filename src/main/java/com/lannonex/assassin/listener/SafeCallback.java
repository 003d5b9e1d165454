/*
 * Defines a two-method callback plus static helpers that invoke it only when AppUtils.isNull does
 * not report it as null. call and callWithString fill missing strings with empty strings and
 * invoke onStringResult. The other helpers invoke onResult, passing null for any argument not
 * given.
 */
package com.lannonex.assassin.listener;

import com.lannonex.assassin.util.AppUtils;

/**
 * 带防null的回调
 */
public abstract class SafeCallback<T, Q> {
    public abstract void onResult(T obj, Q obj2);

    public abstract void onStringResult(String str, String str2);

    /**
     * 执行(有防null处理)
     *
     * @param callback
     */
    public static void call(SafeCallback callback) {
        callWithStrings(callback, "", "");
    }

    public static void callWithString(SafeCallback callback, String str1) {
        callWithStrings(callback, str1, "");
    }

    public static void callWithStrings(SafeCallback callback, String str1, String str2) {
        if (AppUtils.isNull(callback)) {
            return;
        }
        callback.onStringResult(str1, str2);
    }

    /**
     * 执行(有防null处理)
     *
     * @param callback
     */
    public static <T, Q> void callWithNulls(SafeCallback callback) {
        callWithBoth(callback, (Object) null, (Object) null);
    }

    public static <T, Q> void callWith(SafeCallback callback, T obj) {
        callWithBoth(callback, obj, null);
    }

    /**
     * The value is passed as onResult's first argument with null as the second, the same placement
     * that callWith uses.
     */
    public static <T, Q> void callWithParam(SafeCallback callback, Q objParam) {
        callWithBoth(callback, objParam, null);
    }

    public static <T, Q> void callWithBoth(SafeCallback callback, T obj, Q objParam) {
        if (AppUtils.isNull(callback)) {
            return;
        }
        callback.onResult(obj, objParam);
    }
}
