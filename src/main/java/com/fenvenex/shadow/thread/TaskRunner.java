/*
 * Runs work on one cached thread pool shared by the whole process, whose threads are named
 * ThreadPlus-cached-N. start queues the runner itself; its run calls the wrapped task when one was
 * given. execute queues any Runnable that is not null.
 */
package com.fenvenex.shadow.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ClassName:TaskRunner Function: <通用Runner>
 */
public class TaskRunner implements Runnable {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));
    protected static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private final boolean daemon;
    private Runnable task;

    public TaskRunner() {
        this(false);
    }

    public TaskRunner(boolean daemon) {
        this.daemon = daemon;
    }

    public TaskRunner(String name) {
        this(false);
    }

    public TaskRunner(Runnable task, String name, boolean daemon) {
        this.task = task;
        this.daemon = daemon;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }

    public static void shutdown() {
        // Shuts down the pool that every runner shares. Work already queued still finishes, but
        // later start and execute calls throw RejectedExecutionException.
        EXECUTOR.shutdown();
    }

    public void start() {
        EXECUTOR.submit(this);
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.submit(runnable);
        }
    }
}
