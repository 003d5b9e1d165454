/*
 * Process-wide singleton that forwards disk-IO, main-thread and thread-check calls to a
 * replaceable TaskExecutor delegate, which defaults to a DefaultTaskExecutor created with the
 * instance. The two static Executors look up the singleton on every execute, so they follow
 * whatever delegate is set at that moment. The instance is created lazily with double-checked
 * locking on a volatile field.
 */
package app.taskexecutor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ArchTaskExecutor extends TaskExecutor {
    /**
     * volatile makes the fully constructed instance visible to threads that take the unlocked fast
     * path.
     */
    private static volatile ArchTaskExecutor sInstance;

    @NonNull
    private static final Executor sMainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Resolved on each call, so an Executor handed out earlier still uses the delegate
            // current at execute time.
            getInstance().postToMainThread(command);
        }
    };

    @NonNull
    private static final Executor sDiskIoExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }
    };

    @NonNull
    private TaskExecutor mDefaultTaskExecutor;
    @NonNull
    private TaskExecutor mDelegate;

    private ArchTaskExecutor() {
        mDefaultTaskExecutor = new DefaultTaskExecutor();
        mDelegate = mDefaultTaskExecutor;
    }

    @NonNull
    public static Executor getIOThreadExecutor() {
        return sDiskIoExecutor;
    }

    @NonNull
    public static ArchTaskExecutor getInstance() {
        // Once the instance exists, this returns without locking. The second null check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new ArchTaskExecutor();
            }
        }
        return sInstance;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }

    /**
     * Sets a delegate to TaskExecutor APIs.
     * <p>
     * Passing null resets the delegate to the default TaskExecutor.
     *
     * @param taskExecutor The task executor to set as the delegate.
     */
    public void setDelegate(@Nullable TaskExecutor taskExecutor) {
        // The default executor is kept for the lifetime of the instance, so a null argument
        // restores it instead of leaving no delegate.
        mDelegate = taskExecutor == null ? mDefaultTaskExecutor : taskExecutor;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }
}
