/*
 * Tracks whether the app is in the foreground by counting started activities through one
 * Application lifecycle callback, and remembers the last resumed activity. register must be called
 * with the Application before any counting happens. onActivityStarted and onActivityStopped move
 * the count and fire onVisibilityChanged to every listener only when the foreground flag actually
 * flips. Until the first activity stops with the count at zero, firstStart keeps isAppForeground
 * true.
 */
package com.lannonex.assassin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取activity的状态
 */
public class AppState {

    /**
     * Lazily created singleton; see getInstance.
     */
    private static AppState instance;
    //当前正在运行的activity；
    private Activity currentActivity;
    //监听者集合
    private SparseArrayCompat<AppStateListener> listeners = new SparseArrayCompat<>();
    //活动中的Activity 数量,大于0是位于前台,等于0是位于后台
    private AtomicInteger startedCount = new AtomicInteger();
    //是否是第一次启动
    private boolean firstStart = true;
    //程序是否位于前台
    private boolean foreground = true;

    /**
     * Built once and reused, so unregister removes the same object that register added;
     * unregistering works by identity.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * 监听者接口
     */
    public interface AppStateListener {

        /**
         * 到前台或者到后台的回调 前台为true ,后台为false
         */
        void onVisibilityChanged(boolean isForeground);
    }

    private AppState() {
        this.initCallbacks();
    }

    /**
     * @return 是否在前台
     */
    public static boolean isAppForeground() {
        // True while any activity is started, or before the first full trip to the background
        // because firstStart is still set.
        return getInstance().startedCount.get() > 0 || getInstance().firstStart;
    }

    /**
     * @return 是否在后台
     */
    public static boolean isAppBackground() {
        return !isAppForeground();
    }

    public static void unregister(Application application) {
        getInstance().doUnregister(application);
    }

    private void doUnregister(Application application) {
        if (application == null) {
            // A null application is rejected with IllegalStateException rather than being ignored.
            throw new IllegalStateException(
                    "AppStateUtils.init(Application application),application can not null");
        }
        application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public static void register(Application application) {
        getInstance().doRegister(application);
    }

    private void doRegister(Application application) {
        if (application == null) {
            throw new IllegalStateException(
                    "AppStateUtils.init(Application application),application can not null");
        }
        // No-op after construction, because initCallbacks returns early once the callback exists.
        this.initCallbacks();
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    private void initCallbacks() {
        if (this.lifecycleCallbacks != null) {
            return;
        }
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (count 1, first start, notify true), B starts (2, nothing), A
                // stops (1, nothing), B stops (0, notify false), A starts again (1, notify true).
                startedCount.incrementAndGet();
                if (foreground && firstStart) {
                    firstStart = false;
                    notifyListeners(true);
                    foreground = true;
                } else if (AppState.isAppForeground() && !foreground) {
                    notifyListeners(true);
                    foreground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //保存当前激活的Activity
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching zero clears firstStart, so isAppForeground then depends on the count
                // alone.
                startedCount.decrementAndGet();
                if (startedCount.get() <= 0) {
                    firstStart = false;
                }
                // 切到后台时通知监听者
                if (isAppBackground() && foreground) {
                    notifyListeners(false);
                    foreground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the one stored, so
                // destroying some other activity keeps it.
                if (currentActivity != null && activity != null) {
                    if (currentActivity == activity) {
                        if (currentActivity.getClass().getName().equals(activity.getClass().getName())) {
                            currentActivity = null;
                        }
                    }
                }
            }
        };
    }

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                // Checked again inside the lock so that two threads racing past the first check do
                // not both construct an instance.
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前运行的Activity
     */
    public static Activity getCurrentActivity() {
        // May be null before any resume or after the stored activity is destroyed.
        return AppState.getInstance().currentActivity;
    }

    /**
     * 添加监听信息
     */
    public void addListener(final Object owner, final AppStateListener listener) {
        // A null listener or owner is ignored. Entries are keyed by owner.hashCode(), so adding
        // again with the same owner, or with any owner whose hash matches, replaces the earlier
        // listener.
        if (listener == null) {
            return;
        }
        if (owner == null) {
            return;
        }
        //将信息存进map中
        listeners.put(owner.hashCode(), listener);
    }

    /**
     * 移除监听信息
     */
    public void removeListener(final Object owner) {
        if (owner == null) {
            return;
        }
        if (this.listeners == null) {
            return;
        }
        // Removal uses the same hash key, so it must be given the owner used in addListener.
        this.listeners.remove(owner.hashCode());
    }

    /**
     * 监听信息有消息的时候回调通知
     */
    private void notifyListeners(final boolean isForeground) {
        if (this.listeners == null) {
            return;
        }
        //将所有监听信息中执行回调事件
        for (int i = 0; i < this.listeners.size(); i++) {
            // Listeners are called in ascending key order, on the thread that delivers the
            // lifecycle callbacks.
            AppStateListener listener = this.listeners.valueAt(i);
            if (listener != null) {
                listener.onVisibilityChanged(isForeground);
            }
        }
    }
}
