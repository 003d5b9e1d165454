package com.xm.xmcommon.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's activities and tells the callbacks when the app comes to the foreground (its
 * first started activity) and goes to the background (its last stopped one).
 */
public class XMActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppLifeCallback {
        void onAppForeground(Activity activity);

        /** The activity is the one that stopped last, never null. */
        void onAppBackground(Activity activity);

        /** Called when the callback is added, so one added late can catch up with a foreground app. */
        void tryTriggerAppForeground();
    }

    private static final XMActivityLifecycleMonitor INSTANCE = new XMActivityLifecycleMonitor();
    private static final List<AppLifeCallback> sCallbacks = new CopyOnWriteArrayList<>();
    private static int sStartedCount;
    private static boolean sRegistered;

    public static synchronized void register(Application application) {
        if (sRegistered || application == null) {
            return;
        }
        sRegistered = true;
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static void addAppLifeCallback(AppLifeCallback callback) {
        if (callback == null || sCallbacks.contains(callback)) {
            return;
        }
        sCallbacks.add(callback);
        callback.tryTriggerAppForeground();
    }

    public static boolean isAppOnForeground() {
        return sStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedCount++;
        if (sStartedCount == 1) {
            for (AppLifeCallback callback : sCallbacks) {
                callback.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (sStartedCount <= 0) {
            return;
        }
        sStartedCount--;
        if (sStartedCount == 0) {
            for (AppLifeCallback callback : sCallbacks) {
                callback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
