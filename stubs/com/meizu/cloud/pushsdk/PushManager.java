/*
 * Stand-in for the Meizu push SDK (not served by any registry). Registering gives the app a push
 * id made from its app id and package, kept until it unregisters; switching push is remembered.
 * No Meizu push service runs on this host, so nothing is ever delivered through it.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {

    private static final String PREFS = "meizu_push_standin";

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        String pushId = "mz" + Integer.toHexString((appId + "|" + context.getPackageName()).hashCode());
        prefs(context).edit().putString("push_id", pushId).apply();
    }

    public static void unRegister(Context context, String appId, String appKey) {
        prefs(context).edit().remove("push_id").apply();
    }

    public static String getPushId(Context context) {
        return prefs(context).getString("push_id", null);
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
        prefs(context).edit().putBoolean("push_on", on).apply();
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
