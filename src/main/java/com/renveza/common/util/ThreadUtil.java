/*
 * Gives shared handlers for the main thread and for one background thread, so work can be posted
 * to either.
 */
package com.renveza.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * handler facade class.
 */

public class ThreadUtil {

    private static final HandlerThread backgroundThread = new HandlerThread("app_background_thread");
    private static Handler backgroundHandler = null;
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getBackgroundHandler() {
        // The background thread is started and its handler created only on first use, once, under
        // the class lock.
        if (backgroundHandler == null) {
            synchronized (ThreadUtil.class) {
                if (backgroundHandler == null) {
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void postToMain(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postToBackground(Runnable runnable) {
        getBackgroundHandler().post(runnable);
    }
}
