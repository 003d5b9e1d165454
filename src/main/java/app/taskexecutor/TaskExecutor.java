package app.taskexecutor;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TaskExecutor {

    /**
     * Executes the given {@link Runnable} on the main thread.
     * <p>
     * This method will not post the runnable if it is already running on the main thread.
     *
     * @param runnable The {@link Runnable} to run on the main thread.
     */
    public void executeOnMainThread(@NonNull Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    /**
     * Posts the {@link Runnable} to a disk IO thread pool.
     *
     * @param runnable The runnable to execute on the I/O thread.
     */
    public abstract void executeOnDiskIO(@NonNull Runnable runnable);

    /**
     * Returns {@code true} if the current thread is the main thread.
     *
     * @return True if the current thread is the main thread.
     */
    public abstract boolean isMainThread();

    /**
     * Posts the {@link Runnable} to the main thread handler.
     *
     * @param runnable The runnable to post on the main thread handler.
     */
    public abstract void postToMainThread(@NonNull Runnable runnable);
}
