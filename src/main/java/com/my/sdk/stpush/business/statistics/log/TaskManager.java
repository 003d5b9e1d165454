/*
 * Runs Runnables on a lazily created cached thread pool and tracks their Futures in a map keyed by
 * each Future's hash code, which submit returns as the task's handle. submit removes finished
 * entries before adding a new one. cancel removes an entry and interrupts its task if it is still
 * running, and cancelAll applies cancel to every tracked entry.
 */
package com.my.sdk.stpush.business.statistics.log;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 *　Description :　　任务管理类
 */
public class TaskManager {

    private static ExecutorService executor;
    private static ConcurrentHashMap<Integer, Future> futures = new ConcurrentHashMap<Integer, Future>();

    public static void init() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            // Cancels any futures left in the map at the moment the pool is first created.
            cancelAll();
        }
    }

    public static void cancelAll() {
        // cancel removes entries while this loop iterates; ConcurrentHashMap's weakly consistent
        // iterator allows that without a ConcurrentModificationException.
        Collection<Future> taskFuture = futures.values();
        if (taskFuture.size() > 0) {
            Iterator<Future> iter = taskFuture.iterator();
            while (iter.hasNext()) {
                Future future = iter.next();
                cancel(future.hashCode());
            }
        }
    }

    public static Integer submit(Runnable task) {
        if (executor == null) {
            init();
        }
        Iterator<Future> doneIter = futures.values().iterator();
        while (doneIter.hasNext()) {
            if (doneIter.next().isDone()) {
                doneIter.remove();
            }
        }
        Future future = executor.submit(task);
        // The returned code is the only handle for cancel; a task that finishes is removed
        // from the map on a later submit.
        Integer taskCode = future.hashCode();
        futures.put(future.hashCode(), future);
        return taskCode;
    }

    public static void cancel(Integer taskCode) {
        Future f = futures.get(taskCode);
        if (f != null) {
            futures.remove(taskCode);
        }
        // The entry is removed even when the task has already finished, so a stale code does no
        // harm on a second call.
        if (f != null && !f.isDone() && !f.isCancelled() && executor != null) {
            f.cancel(true);
        }
    }
}
