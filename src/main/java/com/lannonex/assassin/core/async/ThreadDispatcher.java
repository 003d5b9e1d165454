/*
 * A lazily created singleton holding a main-looper Handler and a cached thread pool. postToMain
 * queues runnables on the main thread, and isMainThread compares the current looper with the main
 * one. The class is package-private, so only code in this package can reach it.
 */
package com.lannonex.assassin.core.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThreadDispatcher {

    private static ThreadDispatcher instance;

    private Handler mainHandler;

    private ExecutorService executor;

    private ThreadDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        // A cached pool creates threads on demand, reuses idle ones and has no fixed limit.
        executor = Executors.newCachedThreadPool();
    }

    public static ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }

        return instance;
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void postToMain(Runnable r) {
        // Null runnables are ignored.
        if (r == null) return;
        getMainHandler().post(r);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
