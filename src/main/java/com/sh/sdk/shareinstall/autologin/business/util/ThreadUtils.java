package com.sh.sdk.shareinstall.autologin.business.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs carrier SDK set-up off the calling thread.
 */
public class ThreadUtils {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
