/*
 * Tracks whether the app is in the foreground by counting started activities through one
 * ActivityLifecycleCallbacks object, and remembers the most recently resumed activity. init hands
 * that object to the Application and uninit removes it. The singleton is created lazily on first
 * use. Listeners, keyed by tag hash, get true when the app first becomes visible or returns from
 * the background, and false when the last started activity stops. The static queries read the same
 * counter and launch flag.
 */
package com.lannonex.assassin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用的前后台跟踪
 */
public class AppStateTracker {

    /**
     * The static queries also go through getInstance, so calling one before init creates the
     * tracker without registering any callbacks.
     */
    private static AppStateTracker instance;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private SparseArrayCompat<StateListener> listeners;
    private AtomicInteger startedCount;

    /**
     * Set from construction until the first start, or until the count reaches zero; while it is
     * set, isInForeground reports true even with no started activity.
     */
    private boolean justLaunched;
    /**
     * Last state sent to listeners, so each transition is reported only once.
     */
    private boolean inForeground;

    private Activity currentActivity;

    private AppStateTracker(){
        listeners = new SparseArrayCompat<>();
        startedCount = new AtomicInteger();
        justLaunched = true;
        inForeground = true;

        registerCallbacks();
    }

    /**
     * 注册 ActivityLifecycleCallback
     */
    private void registerCallbacks() {
        // Keeps a single callback object, so unregister removes the same instance that register
        // added.
        if (lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count rises before the checks, so isInForeground is already true. Example:
                // on the first start the count goes from 0 to 1 with justLaunched set, so
                // listeners get true and the flag clears. After a later stay in the background,
                // the next start takes the else branch because inForeground is false.
                startedCount.incrementAndGet();
                // 首次启动，通知进入前台
                if (inForeground && justLaunched) {
                    justLaunched = false;
                    notifyStateChanged(true);
                    inForeground = true;
                } else if (isInForeground() && !inForeground) {
                    // 从后台回到前台
                    notifyStateChanged(true);
                    inForeground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 保持当前Activity的引用
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: activity A starts B and then stops, so the count goes from 2 to 1 and
                // nothing is reported. When B stops, the count reaches 0 and isInBackground turns
                // true, so listeners get false once.
                startedCount.decrementAndGet();
                if (startedCount.get() <= 0) {
                    justLaunched = false;
                }
                if (isInBackground() && inForeground) {
                    notifyStateChanged(false);
                    inForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activity清理，防止内存泄漏
                if (AppStateTracker.this.currentActivity != null
                        && activity != null) {
                    // Cleared only when the destroyed activity is the one last resumed, so
                    // destroying an older activity keeps the current reference.
                    if (AppStateTracker.this.currentActivity == activity
                            && AppStateTracker.this.currentActivity.getClass().getName().equals(activity.getClass().getName())) {
                        AppStateTracker.this.currentActivity = null;
                    }
                }

            }
        };
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each building a tracker.
     */
    public static AppStateTracker getInstance() {
        if (instance == null) {
            synchronized(AppStateTracker.class) {
                if (instance == null) {
                    instance = new AppStateTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        AppStateTracker.getInstance().register(application);
    }

    /**
     * 清理
     */
    public static void uninit(Application application) {
        AppStateTracker.getInstance().unregister(application);
    }

    /**
     * 注册监听
     */
    private void register(Application application) {
        if (application == null) {
            throw new IllegalStateException("AppStateUtils.init(Application application)," +
                    "application can not null");
        }
        registerCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 取消监听
     */
    private void unregister(Application application) {
        if (application == null) {
            throw new IllegalStateException("AppStateUtils.init(Application application)," +
                    "application can not null");
        }
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /*****************************************************
     * 对外接口提供
     *****************************************************/

    /**
     * 判断应用是否在前台
     * @return true:前台，false:后台
     */
    public static boolean isInForeground() {
        // True while any activity is started, or before the launch flag clears.
        return AppStateTracker.getInstance().startedCount.get() > 0 || AppStateTracker.getInstance().justLaunched;
    }

    /**
     * 判断应用是否在后台
     * @return true:后台，false:前台
     */
    public static boolean isInBackground() {
        return !isInForeground();
    }

    /**
     * 获取当前正在显示的Activity
     *
     * 调用该方法时，建议判空，调用方法：
     * AppStateTracker.getCurrentActivity() != null && !AppStateTracker.getCurrentActivity().isFinishing()
     * AppStateTracker.getCurrentActivity() != null && !AppStateTracker.getCurrentActivity().isDestroyed()
     *
     * @return 当前正在显示的Activity
     */
    public static Activity getCurrentActivity() {
        return AppStateTracker.getInstance().currentActivity;
    }

    /**
     * 添加状态监听器
     * @param tag，需要自行进行去重
     */
    public void addListener(Object tag, StateListener l) {
        if (l == null) {
            return;
        }
        if (tag == null) {
            return;
        }
        // Stored under tag.hashCode(), so a later add with an equal-hash tag replaces the earlier
        // listener.
        listeners.put(tag.hashCode(), l);
    }

    /**
     * 删除状态监听器
     */
    public void removeListener(Object tag) {
        if (tag == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(tag.hashCode());
    }

    /**
     * 通知状态改变
     */
    private void notifyStateChanged(boolean isFront) {
        if (listeners == null) {
            return;
        }
        // SparseArrayCompat keeps its keys sorted, so listeners run in ascending hash order, not
        // in the order they were added.
        for (int i = 0; i < listeners.size(); i++) {
            StateListener listener = listeners.valueAt(i);
            if (listener != null) {
                listener.onStateChanged(isFront);
            }
        }
    }

    /**
     * 状态监听器
     */
    public interface StateListener {
        /**
         * 状态改变时
         * @param isInForeground true：前台，false：后台
         */
        void onStateChanged(boolean isInForeground);
    }
}
