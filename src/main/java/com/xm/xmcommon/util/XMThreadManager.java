package com.xm.xmcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads of the xm libraries: the app's executor when the config hands one in, else a
 * cached pool.
 */
public class XMThreadManager {

    private static ExecutorService sExecutorService;

    /** A null executor keeps the current one. */
    public static synchronized void setExecutorService(ExecutorService executorService) {
        if (executorService != null) {
            sExecutorService = executorService;
        }
    }

    public static synchronized ExecutorService getExecutorService() {
        if (sExecutorService == null) {
            sExecutorService = Executors.newCachedThreadPool();
        }
        return sExecutorService;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            getExecutorService().execute(runnable);
        }
    }
}
