package com.lannonex.assassin.util;

import android.util.Log;

import com.lannonex.assassin.AppConfig;

/**
 * Debug log, written only when AppConfig.ENABLE_LOG is on.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void log(String message) {
        if (AppConfig.ENABLE_LOG) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
