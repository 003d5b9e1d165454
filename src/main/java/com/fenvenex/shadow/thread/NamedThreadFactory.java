/*
 * Creates threads named from a prefix and a counter kept per factory, so the prefix "worker"
 * yields "worker-1", then "worker-2", and so on.
 */
package com.fenvenex.shadow.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * The counter is atomic, so threads created at the same time still get distinct numbers.
     * Because incrementAndGet is used, numbering starts at 1.
     */
    private AtomicInteger threadCount = new AtomicInteger();
    private String namePrefix;
    private boolean daemon;

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + "-" + threadCount.incrementAndGet());
        // With daemon true, neither setting below is applied, so the thread keeps the daemon flag
        // and the priority it inherited from the creating thread.
        if (!daemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return thread;
    }
}
