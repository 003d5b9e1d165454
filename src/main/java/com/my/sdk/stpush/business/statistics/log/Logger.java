/*
 * Thin wrappers over android.util.Log that write at info, error, warn or debug level, using the
 * tag "l" when none is given. Every call goes through isLoggable, so output appears only when the
 * config flag is on and the message has content.
 */
package com.my.sdk.stpush.business.statistics.log;

import android.util.Log;

import com.my.sdk.stpush.business.config.ConfigHolder;

public class Logger {

    private static final String TAG = "l";
    /**
     * Read once when the class is initialized, so a later change to the config is not seen by this
     * class.
     */
    private static final boolean DEBUG_ENABLED = ConfigHolder.getInstance().getEnabled();

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (isLoggable(msg))
            Log.e(tag, msg);
    }

    public static void warn(String msg) {
        Logger.warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(msg))
            Log.w(tag, msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * Drops null, empty and whitespace-only messages, and the text "null" in any case; when the
     * flag is off, every message is dropped.
     */
    private static boolean isLoggable(String msg) {
        return DEBUG_ENABLED && !ValidationUtils.isBlankOrNull(msg);
    }
}
