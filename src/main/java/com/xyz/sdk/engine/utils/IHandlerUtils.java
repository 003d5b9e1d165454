package com.xyz.sdk.engine.utils;

import android.os.Handler;

/** The main-thread handler and posting helpers. */
public interface IHandlerUtils {

    Handler mainHandler();

    void post(Runnable r);

    void postDelayed(Runnable r, long delayMillis);

    void postAtFrontOfQueue(Runnable r);

    void removeCallbacks(Runnable r);
}
