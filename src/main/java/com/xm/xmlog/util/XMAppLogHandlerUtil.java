package com.xm.xmlog.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread for the log database, so inserts and deletes stay in order.
 */
public class XMAppLogHandlerUtil {

    private static Handler sHandler;

    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("xm_app_log");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            getHandler().post(runnable);
        }
    }
}
