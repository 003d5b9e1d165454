/*
 * Tracks in static state whether any Activity is started and which Activity was resumed last, fed
 * by Application lifecycle callbacks once register has been called. Start and stop move a counter,
 * and resume and stop call dispatchStateChange, which compares the counter with the last recorded
 * state and notifies only on a foreground or background transition. Each notification first calls
 * the weakly held ForegroundListeners, then posts a BusEvent on AppEventBus with data true for
 * foreground or false for background. Listener wrappers whose referent is gone are reused by later
 * additions.
 */
package com.renveza.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gx.easttv.core.common.utils.ActivityUtils;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.bus.AppEventBus;
import com.renveza.common.bus.event.BusEvent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity生命周期追踪
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    // 单例
    private static ActivityLifecycleTracker instance = null;
    // 装载管理对应Activity的弱引用对象
    private static WeakReference<Activity> currentActivityRef;
    // 已启动的Activity数量
    private static int startedCount;
    // 上一次前台状态
    private static boolean lastForeground;
    // 上一次背景状态
    private static boolean lastBackground;
    // 装载所有注册该追踪器的其他Listener弱引用类集合
    private static final List<ListenerRef> listeners = new LinkedList<>();

    /**
     * Tracking的注册
     *
     * @param application application上下文
     */
    public static void register(Application application) {
        // Double-checked locking registers the callbacks with the application at most once; later
        // calls ignore their argument.
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counted in start/stop, not resume/pause: when one Activity opens another, the new one
        // starts before the old one stops, so the count goes 1→2→1 and never passes through zero.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // On first launch, start has already made the count 1, so this dispatch reports the switch
        // to foreground.
        dispatchStateChange();
        // The reference is replaced only when it is empty, collected or points at another
        // Activity; resuming the same Activity keeps it.
        if (currentActivityRef == null || currentActivityRef.get() == null || !currentActivityRef.get().equals(activity)) {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // When the last started Activity stops, the count reaches 0 and this dispatch reports
        // background.
        dispatchStateChange();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 判断是否在前台
     */
    public static boolean isForeground() {
        // True while at least one Activity is between onStart and onStop.
        return startedCount > 0;
    }

    /**
     * 简单处理,分发前后台切换状态
     */
    private static void dispatchStateChange() {
        boolean foreground = isForeground();
        boolean background = !foreground;

        // Both flags start false, so the first dispatch fires whichever state is current; after
        // that each fires only on a change, e.g. a stop that leaves the count at 1 fires nothing.
        if (!lastForeground && foreground) {
            notifyForeground();
        }
        if (!lastBackground && background) {
            notifyBackground();
        }

        // Remember this state for the next comparison.
        lastForeground = foreground;
        lastBackground = background;
    }

    /**
     * 前台状态
     */
    private static synchronized void notifyForeground() {
        // Runs under the class lock that addListener and removeListener also take; cleared or
        // collected slots give null and are skipped.
        for (ListenerRef listenerRef : listeners) {
            ForegroundListener listener = listenerRef.getListener();
            if (listener != null) {
                listener.onForeground();
            }
        }
        // After the listeners, the same transition is broadcast on the event bus with data true.
        BusEvent event = new BusEvent();
        // 前后台切换事件
        event.setType(4);
        event.setData(true);
        AppEventBus.getInstance().post(event);
    }

    /**
     * 背景状态
     */
    private static synchronized void notifyBackground() {
        for (ListenerRef listenerRef : listeners) {
            ForegroundListener listener = listenerRef.getListener();
            if (listener != null) {
                listener.onBackground();
            }
        }
        BusEvent event = new BusEvent();
        // 前后台切换事件
        event.setType(4);
        event.setData(false);
        AppEventBus.getInstance().post(event);
    }

    /**
     * 获取当前Activity
     */
    public static Activity getCurrentActivity() {
        // Null when nothing has been resumed yet, when the Activity was collected, or when it is
        // already destroyed, so callers must handle null.
        if (SystemUtils.isNullObject(currentActivityRef)) {
            return null;
        }
        Activity activity = currentActivityRef.get();
        if (SystemUtils.isNullObject(activity)) {
            return null;
        }
        if (ActivityUtils.isDestroyed(activity)) {
            return null;
        }

        return activity;
    }

    /**
     * Add Listener
     */
    public static synchronized void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        int size = listeners.size();
        // The first slot with a cleared or collected referent is reused; a new wrapper is appended
        // only when none is free. The same listener added twice takes two slots.
        for (int i = 0; i < size; i++) {
            ListenerRef ref = listeners.get(i);
            if (!ref.isAlive()) {
                ref.setListener(listener);
                return;
            }
        }
        listeners.add(new ListenerRef(listener));
    }

    /**
     * Remove Listener
     */
    public static synchronized void removeListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        int size = listeners.size();
        // Clears every slot that holds this exact instance, compared by reference, and leaves the
        // wrapper in the list for reuse, so the list never shrinks.
        for (int i = 0; i < size; i++) {
            ListenerRef ref = listeners.get(i);
            if (ref.getListener() == listener) {
                ref.clear();
            }
        }
    }

    // 前台监听
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    /**
     * 弱引用包装类
     */
    static class ListenerRef {
        /**
         * Null after clear(); a non-null reference can still have a collected referent, which
         * isAlive and getListener both treat as empty.
         */
        WeakReference<ForegroundListener> listenerRef;

        ListenerRef(ForegroundListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        boolean isAlive() {
            return listenerRef != null && listenerRef.get() != null;
        }

        void setListener(ForegroundListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        void clear() {
            listenerRef = null;
        }

        ForegroundListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }
    }
}
