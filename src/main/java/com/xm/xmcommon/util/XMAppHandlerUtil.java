package com.xm.xmcommon.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class XMAppHandlerUtil {

    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runInUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
