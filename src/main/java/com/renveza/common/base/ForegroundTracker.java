/*
 * Tracks whether any activity is started by counting onActivityStarted and onActivityStopped
 * callbacks, and remembers the last resumed activity through a weak reference. Transitions are
 * detected in onActivityResumed and onActivityStopped by comparing the count with the previous
 * state. They are then reported to weakly held listeners and posted on EventBus as an event of
 * type 4. register must run with the Application before any of this state changes.
 */
package com.renveza.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.EventMessage;

import app.util.ActivityUtils;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static ForegroundTracker instance;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; a value above zero
     * means foreground.
     */
    private static int startedCount = 0;
    /**
     * Both start false, so the first check always notifies: with one started activity,
     * wasForeground is false and the count is 1, so notifyEnterBackground runs.
     */
    private static boolean wasForeground = false;
    private static boolean wasBackground = false;
    private static WeakReference<Activity> currentActivity;
    /**
     * Each method that reads or changes this list holds the class lock.
     */
    private static final List<ListenerRef> listeners = new LinkedList<>();

    /**
     * Double-checked, so only the first call registers callbacks; later calls, even with another
     * Application, do nothing.
     */
    public static void register(Application application) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }
    public static boolean isForeground() {
        return startedCount > 0;
    }
    /**
     * Runs when the count drops to zero: calls onBackground on each live listener, then posts type
     * 4 with data false.
     */
    private static synchronized void notifyEnterForeground() {
        for (ListenerRef ref : listeners) {
            ForegroundListener listener = ref.getListener();
            if (listener != null) {
                listener.onBackground();
            }
        }
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(4);
        eventMessage.setData(false);
        EventBus.getInstance().post(eventMessage);
    }

    /**
     * Runs when the count becomes positive: calls onForeground on each live listener, then posts
     * type 4 with data true.
     */
    private static synchronized void notifyEnterBackground() {
        for (ListenerRef ref : listeners) {
            ForegroundListener listener = ref.getListener();
            if (listener != null) {
                listener.onForeground();
            }
        }
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(4);
        eventMessage.setData(true);
        EventBus.getInstance().post(eventMessage);
    }

    private static void checkForegroundChange() {
        boolean isForeground = isForeground();
        boolean isBackGround = !isForeground;
        if (!wasForeground && isForeground) {
            notifyEnterBackground();
        }
        if (!wasBackground && isBackGround) {
            notifyEnterForeground();
        }
        // Stored after notifying, so each transition is reported once until the state flips again.
        wasForeground = isForeground;
        wasBackground = isBackGround;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only counts here; the check waits for onActivityResumed, so a start is reported once the
        // activity resumes.
        ++startedCount;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        checkForegroundChange();

        // Replaces the reference only when the resumed activity differs from the one already held.
        if (!(currentActivity != null && currentActivity.get() != null && currentActivity.get().equals(activity))) {
            currentActivity = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        checkForegroundChange();
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }



    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    /**
     * Each slot holds a weak reference, so a listener no longer referenced elsewhere drops out
     * without being removed.
     */
    static class ListenerRef {
        WeakReference<ForegroundListener> listenerRef;
        ListenerRef(ForegroundListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }
        void setListener(ForegroundListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }
        ForegroundListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }
        boolean hasListener() {
            return listenerRef != null && listenerRef.get() != null;
        }

        void clear() {
            listenerRef = null;
        }
    }

    /**
     * Matches by identity and clears the slot instead of removing it; addListener reuses cleared
     * slots.
     */
    public static synchronized void removeListener(
            ForegroundListener listener) {
        if (listener == null)
            return;
        for (int i = 0, s = listeners.size(); i < s; i++) {
            ListenerRef ref = listeners.get(i);
            if (ref.getListener() == listener) {
                ref.clear();
            }
        }
    }

    /**
     * Returns null when nothing has resumed, the activity was collected, or ActivityUtils reports
     * it invalid.
     */
    public static Activity getCurrentActivity() {
        if (CommonUtils.isNullObject(currentActivity))
            return null;
        Activity activity = currentActivity.get();
        if (CommonUtils.isNullObject(activity))
            return null;
        if (ActivityUtils.isInvalid(activity))
            return null;
        return activity;
    }

    /**
     * A null listener is ignored; the first slot whose listener is gone or cleared is reused,
     * otherwise a new slot is appended, so adding the same listener twice fills two slots.
     */
    public static synchronized void addListener(
            ForegroundListener listener) {
        if (listener == null)
            return;
        for (int i = 0, s = listeners.size(); i < s; i++) {
            ListenerRef ref = listeners.get(i);
            if (!ref.hasListener()) {
                // 复用已失效的弱引用槽位
                ref.setListener(listener);
                return;
            }
        }
        listeners.add(new ListenerRef(listener));
    }

}
