/*
 * Process-wide singleton that runs the configured ProcessChecker once on a background thread and
 * caches the boolean result. Listeners passed to check before the result is ready wait in a list
 * and are all told when the worker finishes. Listeners passed after that get the cached value
 * directly. Every delivery happens on the main thread. If no checker is set, or the checker
 * throws, the result is true, so the checker must be set before the first check call to have any
 * effect.
 */
package com.my.sdk.stpush.business.statistics.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.sdk.stpush.business.statistics.log.ValidationUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 控制检测管理类。用于在后台执行检测并回调检测结果。
 */
public class ControlCheckManager {

    /**
     * Created lazily by getInstance using double-checked locking on the class object.
     */
    private static ControlCheckManager instance;

    /**
     * A copy-on-write list lets notifyListeners iterate while other threads add or remove
     * listeners. Entries are not removed after they are notified.
     */
    private CopyOnWriteArrayList<ResultListener2> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set only after the worker thread has been started, and never reset, so the check runs at
     * most once per instance.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * The worker sets this after storing allowed, so any caller that sees true also sees the final
     * result.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * Starts as true, so a listener never sees a false value unless the checker returned false.
     */
    private AtomicBoolean allowed = new AtomicBoolean(true);

    private ProcessChecker checker;

    private ControlCheckManager() {
    }

    public static ControlCheckManager getInstance() {
        if (instance == null) {
            synchronized (ControlCheckManager.class) {
                if (instance == null) {
                    instance = new ControlCheckManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 设置校验实现类
     *
     * @param checker
     */
    public void setChecker(ProcessChecker checker) {
        this.checker = checker;
    }

    /**
     * 检测
     *
     * @param context
     * @param listener
     */
    public void check(final Context context, final ResultListener2 listener) {
        if (listener == null) {
            return;
        }
        // After the check is done, the listener is answered from the cache and is not added to the
        // list.
        if (finished.get()) {
            notifyListener(listener);
            return;
        }
        listeners.add(listener);
        // The check is already running, so this listener only waits in the list for the worker to
        // notify it.
        if (started.get()) {
            return;
        }
        runCheckInBackground(context);
        started.set(true);
    }

    /**
     * 后台执行检测
     *
     * @param context
     */
    private void runCheckInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order matters: store the result, then mark finished, then notify, so late
                // callers and queued listeners see the same value.
                allowed.set(computeAllowed(context));
                finished.set(true);
                notifyListeners();
            }
        }).start();
    }


    private void notifyListeners() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Iterates over a snapshot of the list, so listeners added during the loop are handled by
        // the finished branch in check instead.
        for (ResultListener2 listener : listeners) {
            if (listener == null) {
                continue;
            }
            notifyListener(listener);
        }
    }

    /**
     * 通知Listener
     *
     * @param listener
     */
    private void notifyListener(final ResultListener2 listener) {
        if (listener == null) {
            return;
        }
        // On the main thread the listener is called synchronously. From any other thread, such as
        // the worker, the call is posted to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onResult(allowed.get());
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(allowed.get());
                }
            });
        }
    }

    /**
     * 计算(获取)检测结果
     *
     * @param context
     * @return
     */
    private boolean computeAllowed(Context context) {
        // Defaults to true, so a missing checker or one that throws does not block processing.
        boolean allowed = true;
        if (!hasChecker()) {
            return allowed;
        }

        try {
            allowed = checker.isEnabled(context);
        } catch (Throwable e) {
            allowed = true;
        }
        return allowed;
    }

    /**
     * 移除监听
     *
     * @param listener
     */
    public void removeListener(ResultListener2 listener) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        try {
            // Removing a listener before the worker finishes means it will never be notified.
            listeners.remove(listener);
        } catch (Exception e) {
        }
    }

    /**
     * 清除监听
     */
    public void clearListeners() {
        // Clearing before the check finishes drops every pending listener, and none of them will
        // be notified.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        listeners.clear();
    }

    /**
     * 是否设置了校验实现类
     *
     * @return
     */
    private boolean hasChecker() {
        return !ValidationUtils.isNull(checker);
    }

    /**
     * 检测结果回调
     */
    public interface ResultListener2 {
        /**
         * Always invoked on the main thread, with true meaning the checker allowed processing or
         * was not run.
         */
        void onResult(boolean allowed);
    }
}
