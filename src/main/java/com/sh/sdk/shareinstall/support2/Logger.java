/*
 * Both levels pass the fixed tag to writer methods whose bodies are empty, so calls here produce
 * no output.
 */
package com.sh.sdk.shareinstall.support2;

public class Logger {
    private static final String TAG = "g";

    public static void logInfo(String msg) {
        writeInfo(TAG, msg);
    }

    public static void logDebug(String msg) {
        writeDebug(TAG, msg);
    }

    public static void writeInfo(String tag, String msg) {
    }

    public static void writeDebug(String tag, String msg) {
    }
}
