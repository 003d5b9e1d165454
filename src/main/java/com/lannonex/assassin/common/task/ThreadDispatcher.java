/*
 * Package-private singleton that owns a Handler bound to the main looper and a cached thread pool,
 * giving TaskRunner one place to post work to the main thread and to run work in the background.
 * The getters re-create either object if its field is null.
 */
package com.lannonex.assassin.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThreadDispatcher {

    private Handler handler;
    private ExecutorService executor;

    private static ThreadDispatcher instance;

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

    private ThreadDispatcher() {
        handler = new Handler(Looper.getMainLooper());
        // A cached pool creates threads as needed and reuses idle ones, so concurrent tasks do not
        // wait behind each other.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * 返回当前线程是不是运行在main thread里
     */
    public boolean isMainThread() {
        // Compares the calling thread's looper with the main looper; a worker thread without a
        // looper gets null and reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void post2(Runnable r) {
        // A null runnable is ignored instead of being passed to the handler.
        if (r == null) {
            return;
        }
        getHandler().post(r);
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

}
