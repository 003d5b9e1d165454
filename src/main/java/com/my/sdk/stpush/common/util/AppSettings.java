package com.my.sdk.stpush.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送SDK的本地设置 (SharedPreferences "com_my_sdk_stpush_sp_app_setting" unless another file is
 * named).
 */
public final class AppSettings {

    private static final String PREFS = "com_my_sdk_stpush_sp_app_setting";
    private static final String KEY_STP_UPISN = "stp_upisn";
    private static final String KEY_PUSH_SWITCH = "com_my_sdk_stpush_push_switch";
    private static final String KEY_WAKE_UP_APP = "com_my_sdk_stpush_need_wake_up_app";

    private AppSettings() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** the stored text, "" when none */
    public static String getSetting(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        return prefs(context, PREFS).getString(key, "");
    }

    public static void putSetting(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        prefs(context, PREFS).edit().putString(key, value).apply();
    }

    public static long getLongSetting(Context context, String prefsName, String key, long defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        return prefs(context, prefsName).getLong(key, defValue);
    }

    public static void putLongSetting(Context context, String prefsName, String key, long value) {
        if (context == null || key == null) {
            return;
        }
        prefs(context, prefsName).edit().putLong(key, value).apply();
    }

    /** class name of the app's STIntentService */
    public static String getStpUpisn(Context context) {
        return getSetting(context, KEY_STP_UPISN);
    }

    public static void setStpUpisn(Context context, String serviceName) {
        putSetting(context, KEY_STP_UPISN, serviceName);
    }

    /** the push switch as set: "0" is off, anything else on */
    public static String getPushSwitch(Context context) {
        return getSetting(context, KEY_PUSH_SWITCH);
    }

    public static void setPushSwitchOn(Context context, String pushSwitch) {
        putSetting(context, KEY_PUSH_SWITCH, pushSwitch);
    }

    public static void setNeedWakeUpApp(Context context, boolean need) {
        putSetting(context, KEY_WAKE_UP_APP, need ? "1" : "0");
    }

    /** the vendor channel's device token */
    public static void setPushThirdToken(Context context, String token) {
        putSetting(context, "com_my_sdk_stpush_third_token", token);
    }
}
