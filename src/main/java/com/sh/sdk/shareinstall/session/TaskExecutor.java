/*
 * Runs Runnables on one shared fixed pool of four threads, created on first use. Each Future is
 * kept in a static map under its hashCode, which submit returns as the task id. cancel removes the
 * entry and interrupts the task if it has not finished; otherwise entries stay in the map until
 * they are cancelled.
 */
package com.sh.sdk.shareinstall.session;

import com.sh.sdk.shareinstall.support2.ObjectUtils;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {

    private static ExecutorService executor = null;

    private static ConcurrentHashMap<Integer, Future> futures = new ConcurrentHashMap<Integer, Future>();


    public static void cancelAll() {
        try {
            Collection<Future> fs = futures.values();
            // cancel removes entries while this loop runs, which ConcurrentHashMap's views allow;
            // any exception is swallowed.
            if (fs.size() > 0) {
                for (Future f : fs) {
                    cancel(f.hashCode());
                }
            }
        } catch (Exception e) {
        }
    }

    // 初始化线程池
    public static void initPool() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
            cancelAll();
        }
    }

    public static Integer submit(Runnable run) {
        if (executor == null) {
            initPool();
        }

        Future f = executor.submit(run);
        Integer key = f.hashCode();
        futures.put(f.hashCode(), f);
        return key;
    }

    public static void cancel(Integer taskId) {
        Future f = futures.get(taskId);
        if (!ObjectUtils.isNull(f)) {
            futures.remove(taskId);
            if (!f.isDone() && !f.isCancelled() && !ObjectUtils.isNull(executor)) {
                f.cancel(true);
            }
        }
    }
}
