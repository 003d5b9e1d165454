/*
 * Stand-in for the Heytap (OPPO) push SDK (not served by any registry). Push is supported on
 * OPPO-family brands only; registering answers the callback with a register id made from the app
 * key and package; the push time is confirmed to the callback. No Heytap push service runs on this
 * host, so nothing is ever delivered through it (pausing and resuming have nothing to hold).
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.List;

public final class HeytapPushManager {

    private static String registerId;
    private static ICallBackResultService callback;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        registerId = "hp" + Integer.toHexString((appKey + "|" + context.getPackageName()).hashCode());
        if (cb != null) {
            cb.onRegister(0, registerId);
        }
    }

    public static void unRegister() {
        registerId = null;
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }

    public static void resumePush() {
    }

    public static void pausePush() {
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
        if (callback != null) {
            callback.onSetPushTime(0, weekDays + " " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
        }
    }
}
