package com.my.sdk.core.socket.core.b;

import android.util.Log;

/**
 * 长连接日志开关
 */
public final class b {

    private static volatile boolean enabled;

    private b() {
    }

    /** switches the socket log on or off */
    public static void a(boolean enable) {
        enabled = enable;
    }

    /** logs the message when the log is on */
    public static void a(String msg) {
        if (enabled) {
            Log.d("STSocket", msg);
        }
    }
}
