/*
 * Provides static helpers that invoke a callback and silently skip a null target. The string forms
 * go to onStringResult and fill a missing second string with "", so notify sends two empty
 * strings. The value forms go to onResult with null in any slot not supplied.
 */
package com.lannonex.assassin.ui;

import com.lannonex.assassin.util.DeviceUtils;

/**
 * kotlin中, 把回调声明为接口类型时, 允许对回调为null的情况进行安全调用.
 * <p>
 * Java中的对象回调需要反复写判空代码, 这里定义回调基类, 封装好判空逻辑.
 *
 */
public abstract class GuardedCallback<T, Q> {


    public abstract void onResult(T param1, Q param2);

    public abstract void onStringResult(String param1, String param2);


    public static void notify(GuardedCallback dst) {

        notifyWithStrings(dst, "", "");
    }

    public static <T, Q> void notifyNull(GuardedCallback dst) {

        notifyWithPair(dst, null, null);
    }


    public static void notifyWithString(GuardedCallback dst, String str) {
        notifyWithStrings(dst, str, "");
    }

    public static <T, Q> void notifyWithValue(GuardedCallback callback, T t) {
        notifyWithPair(callback, t, null);
    }

    public static void notifyWithStrings(GuardedCallback dst, String str1,
                                         String str2) {
        if (DeviceUtils.isNull(dst)) {
            return;
        }

        dst.onStringResult(str1, str2);
    }


    /**
     * Passes q as the first argument of onResult, not the second, so it behaves like
     * notifyWithValue.
     */
    public static <T, Q> void notifyWithData(GuardedCallback dst, Q q) {
        notifyWithPair(dst, q, null);
    }

    public static <T, Q> void notifyWithPair(GuardedCallback dst, T first, Q second) {
        if (DeviceUtils.isNull(dst)) {
            return;
        }

        dst.onResult(first, second);
    }

}
