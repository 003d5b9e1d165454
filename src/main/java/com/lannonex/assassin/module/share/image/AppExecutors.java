/*
 * Lazily builds a single shared pair of a main-thread Handler and a cached thread pool.
 * getInstance uses double-checked locking on the class, so concurrent first calls still create one
 * instance.
 */
package com.lannonex.assassin.module.share.image;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static AppExecutors instance;
    private Handler mainHandler;
    private ExecutorService executor;

    private AppExecutors() {
        mainHandler = new Handler(Looper.getMainLooper());
        // A cached pool starts threads on demand and reuses idle ones, so it sets no fixed cap on
        // concurrent tasks.
        executor = Executors.newCachedThreadPool();
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
