package com.renveza.common.util;

import android.util.Log;

/**
 * The app's logger. Prints to logcat only while {@link #enabled} is set (MopApplication sets it
 * from the build config). The logger names that other code calls (Logger, LogUtils2, AppLogger)
 * are this class under another name.
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static boolean enabled;

    public static void log(Object msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(Object msg) {
        log(msg);
    }

    public static void d(Object msg) {
        log(msg);
    }

    public static void logDebug(Object msg) {
        log(msg);
    }

    public static void verbose(Object msg) {
        if (enabled) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void info(Object msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(Object msg) {
        if (enabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void json(String json) {
        log(json);
    }

    public static void e(Object msg) {
        error(msg);
    }

    public static void error(Object msg) {
        if (enabled) {
            if (msg instanceof Throwable) {
                Log.e(TAG, "", (Throwable) msg);
            } else {
                Log.e(TAG, String.valueOf(msg));
            }
        }
    }

    public static void logError(Object msg) {
        error(msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, msg, tr);
        }
    }
}
