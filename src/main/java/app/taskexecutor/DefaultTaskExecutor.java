package app.taskexecutor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TaskExecutor ArchTaskExecutor starts with: disk work on a small thread pool, main-thread
 * work through a handler on the main looper.
 */
public class DefaultTaskExecutor extends TaskExecutor {

    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);
    private volatile Handler mainHandler;

    @Override
    public void executeOnDiskIO(@NonNull Runnable runnable) {
        diskIO.execute(runnable);
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
