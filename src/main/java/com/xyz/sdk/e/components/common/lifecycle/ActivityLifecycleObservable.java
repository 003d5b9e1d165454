/*
 * Tracks activity lifecycle events for the whole application and passes them on to weakly held
 * listeners in three groups: per-activity listeners, whole-app foreground/background listeners,
 * and the same transitions counted only over activities the extra controller reports as host-app.
 * The constructor registers this object with the Application, and the platform then drives the
 * onActivity* methods. Each of those methods forwards the event first, then updates the counters,
 * the foreground activity, the started-activity stack and the created-activity list. The
 * tryNotify*StateChange methods compare the new state with the last one seen, so listeners hear
 * only transitions. The listener lists are guarded by this object's monitor; the counters and
 * stacks are not.
 */
package com.xyz.sdk.e.components.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.AppStateCallback;
import com.xyz.sdk.e.common.IActivityLifecycleExtraController;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * activity生命周期
 */
public class ActivityLifecycleObservable implements
        Application.ActivityLifecycleCallbacks,
        IActivityLifecycleObservable {

    /**
     * Listeners for whole-app transitions. Entries are never removed; a holder whose callback was
     * cleared or garbage collected becomes a free slot that the add methods reuse.
     */
    private final List<WeakCallbackHolder<AppStateCallback>> mAppStateCallbackList = new LinkedList<>();
    private final List<WeakCallbackHolder<ActivityLifecycleCallback>> mActivityLifecycleCallbackList = new LinkedList<>();
    /**
     * Listeners for transitions counted only over host-app activities, as decided by inHostApp.
     */
    private final List<WeakCallbackHolder<AppStateCallback>> mMainAppStateCallbackList = new LinkedList<>();
    /**
     * Set on resume and reset to null on pause, so it is null between one activity pausing and the
     * next one resuming.
     */
    private Activity mForegroundActivity;
    /**
     * Incremented on start and decremented on stop for every activity; a value above zero means
     * the app is in the foreground.
     */
    private int mForegroundActivityCount;
    private int mMainForegroundActivityCount;
    /**
     * SystemClock.elapsedRealtime() taken at the latest whole-app transition to foreground; 0
     * until the first one.
     */
    private long mAppForegroundTs;
    /**
     * Last state seen by tryNotifyAppStateChange. Both flags start false, so the first state
     * observed, foreground or background, is reported as a transition.
     */
    private boolean lastIsAppForeground;
    private boolean lastIsAppBackground;
    private boolean lastIsMainAppForeground;
    private boolean lastIsMainAppBackground;
    /**
     * Counts host-app transitions to foreground: 1 after the first launch, 2 after the first
     * return from background.
     */
    private int mMainAppForegroundTimes;
    /**
     * Activities that have started and not yet stopped, with the most recently started at the
     * head.
     */
    private LinkedList<Activity> mTopActivityStack = new LinkedList<>();
    private List<Activity> mActivitiesInStack = new ArrayList<>();

    private static final int ON_ACTIVITY_CREATED = 1;
    private static final int ON_ACTIVITY_STARTED = 2;
    private static final int ON_ACTIVITY_RESUMED = 3;
    private static final int ON_ACTIVITY_PAUSED = 4;
    private static final int ON_ACTIVITY_STOPPED = 5;
    private static final int ON_ACTIVITY_DESTROYED = 6;

    private IActivityLifecycleExtraController mActivityLifecycleExtraController;

    /**
     * The context must be the Application object itself, otherwise the cast throws
     * ClassCastException. A failure to get the extra controller is ignored here and retried on
     * each inHostApp call.
     */
    public ActivityLifecycleObservable(Context context) {
        Application app = (Application) context;
        app.registerActivityLifecycleCallbacks(this);

        try {
            mActivityLifecycleExtraController = CM.use(IActivityLifecycleExtraController.class);
        } catch (RuntimeException ignore) {
        }
    }

    /**
     * Retries getting the controller while it is null. With no controller, every activity counts
     * as host-app, so the main counters then move in step with the whole-app ones.
     */
    private boolean inHostApp(Activity activity) {
        if (mActivityLifecycleExtraController == null) {
            try {
                mActivityLifecycleExtraController = CM.use(IActivityLifecycleExtraController.class);
            } catch (RuntimeException ignore) {
            }
        }
        return mActivityLifecycleExtraController == null
                || mActivityLifecycleExtraController.inHostApp(activity);
    }

    private synchronized void onAppBackground(Activity activity) {
        for (WeakCallbackHolder<AppStateCallback> holder : mAppStateCallbackList) {
            AppStateCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onAppBackground(activity);
            }
        }
    }

    private synchronized void onAppForeground(Activity activity) {
        for (WeakCallbackHolder<AppStateCallback> holder : mAppStateCallbackList) {
            AppStateCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onAppForeground(activity);
            }
        }
    }

    private synchronized void onMainAppBackground(Activity activity) {
        for (WeakCallbackHolder<AppStateCallback> holder : mMainAppStateCallbackList) {
            AppStateCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onAppBackground(activity);
            }
        }
    }

    private synchronized void onMainAppForeground(Activity activity) {
        for (WeakCallbackHolder<AppStateCallback> holder : mMainAppStateCallbackList) {
            AppStateCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onAppForeground(activity);
            }
        }
    }

    @Override
    public List<Activity> activitiesInStack() {
        // Returns a copy, so callers can iterate or change it without touching the tracked list.
        return new ArrayList<>(mActivitiesInStack);
    }

    @Override
    public synchronized void addActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mActivityLifecycleCallbackList.size();
        for (int i = 0; i < size; i++) {
            WeakCallbackHolder<ActivityLifecycleCallback> holder = mActivityLifecycleCallbackList.get(i);
            if (!holder.hasCallback()) {
                holder.setCallback(callback);
                return;
            }
        }
        mActivityLifecycleCallbackList.add(new WeakCallbackHolder<>(callback));
    }

    @Override
    public synchronized void addAppStateCallback(AppStateCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mAppStateCallbackList.size();
        for (int i = 0; i < size; i++) {
            WeakCallbackHolder<AppStateCallback> holder = mAppStateCallbackList.get(i);
            if (!holder.hasCallback()) {
                holder.setCallback(callback);
                return;
            }
        }
        mAppStateCallbackList.add(new WeakCallbackHolder<>(callback));
    }

    @Override
    public synchronized void addMainAppStateCallback(AppStateCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mMainAppStateCallbackList.size();
        for (int i = 0; i < size; i++) {
            WeakCallbackHolder<AppStateCallback> holder = mMainAppStateCallbackList.get(i);
            if (!holder.hasCallback()) {
                holder.setCallback(callback);
                return;
            }
        }
        mMainAppStateCallbackList.add(new WeakCallbackHolder<>(callback));
    }

    @Override
    public long appForegroundTs() {
        return mAppForegroundTs;
    }

    @Override
    public Activity foregroundActivity() {
        return mForegroundActivity;
    }

    @Override
    public boolean isAppForeground() {
        return mForegroundActivityCount > 0;
    }

    @Override
    public boolean isMainAppForeground() {
        return mMainForegroundActivityCount > 0;
    }

    @Override
    public boolean isMainAppResumeFromBackground() {
        return mMainAppForegroundTimes > 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        mActivitiesInStack.add(activity);
        tryNotifyActivityLifecycleChanged(activity, ON_ACTIVITY_CREATED);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivitiesInStack.remove(activity);
        tryNotifyActivityLifecycleChanged(activity, ON_ACTIVITY_DESTROYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Listeners are notified before the field is cleared, so during onActivityPaused
        // foregroundActivity() still returns the pausing activity.
        tryNotifyActivityLifecycleChanged(activity, ON_ACTIVITY_PAUSED);
        mForegroundActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Listeners are notified before the field is set, so during onActivityResumed
        // foregroundActivity() still holds the previous value, which is normally null after the
        // prior pause.
        tryNotifyActivityLifecycleChanged(activity, ON_ACTIVITY_RESUMED);
        mForegroundActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        tryNotifyActivityLifecycleChanged(activity, ON_ACTIVITY_STARTED);
        // Example: with no activity started, the count goes from 0 to 1 and lastIsAppForeground is
        // false, so onAppForeground fires; starting a second activity takes the count to 2 and
        // fires nothing.
        mForegroundActivityCount++;
        tryNotifyAppStateChange(activity);

        // Pushed after the app-state listeners run, so during onAppForeground topActivity() does
        // not yet return this activity.
        mTopActivityStack.push(activity);

        if (inHostApp(activity)) {
            mMainForegroundActivityCount++;
            tryNotifyMainAppStateChange(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        tryNotifyActivityLifecycleChanged(activity, ON_ACTIVITY_STOPPED);
        // Example: stopping the last started activity takes the count from 1 to 0 and fires
        // onAppBackground once.
        mForegroundActivityCount--;
        tryNotifyAppStateChange(activity);
        if (!mTopActivityStack.isEmpty()) {
            // Removes the first equal entry wherever it sits in the stack, since activities need
            // not stop in reverse order of starting.
            mTopActivityStack.remove(activity);
        }

        if (inHostApp(activity)) {
            mMainForegroundActivityCount--;
            tryNotifyMainAppStateChange(activity);
        }
    }

    @Override
    public synchronized void removeActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mActivityLifecycleCallbackList.size();
        for (int i = 0; i < size; i++) {
            WeakCallbackHolder holder = mActivityLifecycleCallbackList.get(i);
            if (holder.getCallback() == callback) {
                holder.clear();
            }
        }
    }

    @Override
    public synchronized void removeAppStateCallback(AppStateCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mAppStateCallbackList.size();
        for (int i = 0; i < size; i++) {
            WeakCallbackHolder holder = mAppStateCallbackList.get(i);
            if (holder.getCallback() == callback) {
                holder.clear();
            }
        }
    }

    @Override
    public synchronized void removeMainAppStateCallback(AppStateCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mMainAppStateCallbackList.size();
        for (int i = 0; i < size; i++) {
            WeakCallbackHolder holder = mMainAppStateCallbackList.get(i);
            if (holder.getCallback() == callback) {
                holder.clear();
            }
        }
    }

    @Override
    public Activity topActivity() {
        // peek reads the head, which is the most recently started activity not yet stopped.
        return mTopActivityStack.isEmpty() ? null : mTopActivityStack.peek();
    }

    /**
     * Holds this object's monitor while iterating, so add and remove calls from other threads wait
     * until dispatch ends.
     */
    private synchronized void tryNotifyActivityLifecycleChanged(Activity activity, int status) {
        for (WeakCallbackHolder<ActivityLifecycleCallback> holder : mActivityLifecycleCallbackList) {
            ActivityLifecycleCallback callback = holder.getCallback();
            if (callback != null) {
                if (ON_ACTIVITY_CREATED == status) {
                    callback.onActivityCreated(activity);
                } else if (ON_ACTIVITY_STARTED == status) {
                    callback.onActivityStarted(activity);
                } else if (ON_ACTIVITY_RESUMED == status) {
                    callback.onActivityResumed(activity);
                } else if (ON_ACTIVITY_PAUSED == status) {
                    callback.onActivityPaused(activity);
                } else if (ON_ACTIVITY_STOPPED == status) {
                    callback.onActivityStopped(activity);
                } else if (ON_ACTIVITY_DESTROYED == status) {
                    callback.onActivityDestroyed(activity);
                }
            }
        }
    }

    /**
     * Fires at most one event per call, and only when the state differs from the last one seen:
     * foreground when the count has just become positive, background when it has just reached
     * zero.
     */
    private void tryNotifyAppStateChange(Activity activity) {
        boolean isCurrentAppForeground = isAppForeground();
        boolean isCurrentAppBackground = !isCurrentAppForeground;

        boolean isAppToForeground = !lastIsAppForeground && isCurrentAppForeground;
        if (isAppToForeground) {
            onAppForeground(activity);
            mAppForegroundTs = SystemClock.elapsedRealtime();
        }

        boolean isAppToBackground = !lastIsAppBackground && isCurrentAppBackground;
        if (isAppToBackground) {
            onAppBackground(activity);
        }

        lastIsAppForeground = isCurrentAppForeground;
        lastIsAppBackground = isCurrentAppBackground;
    }

    /**
     * Same transition logic for the host-app counter. Each foreground transition increments
     * mMainAppForegroundTimes before listeners run, so they already see the new count.
     */
    private void tryNotifyMainAppStateChange(Activity activity) {
        boolean isMainAppForeground = isMainAppForeground();
        boolean isMainAppBackground = !isMainAppForeground;

        boolean isMainAppToForeground = !lastIsMainAppForeground && isMainAppForeground;
        if (isMainAppToForeground) {
            mMainAppForegroundTimes++;
            onMainAppForeground(activity);
        }

        boolean isMainAppToBackground = !lastIsMainAppBackground && isMainAppBackground;
        if (isMainAppToBackground) {
            onMainAppBackground(activity);
        }

        lastIsMainAppForeground = isMainAppForeground;
        lastIsMainAppBackground = isMainAppBackground;
    }

    /**
     * Wraps a listener in a weak reference so that registration does not keep it alive. clear()
     * sets the reference to null instead of removing the holder, which lets the add methods reuse
     * the slot.
     */
    static class WeakCallbackHolder<T> {
        WeakReference<T> callbackRef;

        WeakCallbackHolder(T callback) {
            callbackRef = new WeakReference<>(callback);
        }

        void setCallback(T callback) {
            callbackRef = new WeakReference<>(callback);
        }

        T getCallback() {
            return callbackRef == null ? null : callbackRef.get();
        }

        boolean hasCallback() {
            return callbackRef != null && callbackRef.get() != null;
        }

        void clear() {
            callbackRef = null;
        }
    }
}
