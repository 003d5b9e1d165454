package net.jalvavan.easttv.thirdplatform;

import android.util.Log;

/**
 * Library log; debug lines are written only when SdkConfig's debug flag is set.
 */
public class Logger {

    private static final String TAG = "thirdplatform";

    public static void debug(String message) {
        if (SdkConfig.getConfig().isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(String message) {
        debug(message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
