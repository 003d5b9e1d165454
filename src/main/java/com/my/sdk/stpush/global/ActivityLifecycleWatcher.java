/*
 * Installs one ActivityLifecycleCallbacks on the Application per process lifetime. Each activity
 * resume logs the class name and calls updateConfigService with the mainProcessLifecycle bundle.
 * All other lifecycle events are ignored. The registered flag and synchronized methods keep a
 * second register call from adding another callback.
 */
package com.my.sdk.stpush.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.inner.ActionBundles;
import com.my.sdk.stpush.support.utils.PLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleWatcher {
    private static final String logTag = "a";
    private Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Becomes true only after the callbacks are actually registered, so a failed attempt can be
     * retried.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);

    //<editor-fold desc="Single Pattern">
    private static ActivityLifecycleWatcher instance;

    private ActivityLifecycleWatcher() {
    }

    public static ActivityLifecycleWatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleWatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleWatcher();
                }
            }
        }
        return instance;
    }

    //</editor-fold>

    public synchronized void register(Context context, boolean mainProcessOnly) {
        // Guards run in order: empty context, already registered, then the main-process check when
        // mainProcessOnly is true.
        if (CommonUtils.isEmpty(context))
            return;

        if (registered.get())
            return;

        if (mainProcessOnly && !com.my.sdk.stpush.common.util.CommonUtils.isMainProcess(context))
            return;

        try {
            // Throws ClassCastException if the application context is not an Application. The
            // catch logs it and registered stays false.
            Application application = (Application) context.getApplicationContext();
            if (CommonUtils.isEmpty(application))
                return;

            // Drops any callbacks kept from earlier, so at most one instance of them stays
            // registered.
            unregister(application);
            this.callbacks = createCallbacks(application);
            application.registerActivityLifecycleCallbacks(callbacks);
            registered.set(true);

        } catch (Exception e) {
            PLogger.e(logTag, e.toString());
        }
    }

    private synchronized void unregister(Application application) {
        if (CommonUtils.isEmpty(application))
            return;

        if (!CommonUtils.isEmpty(callbacks)) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }

        this.callbacks = null;
    }

    /**
     * Captures the Application so each resume uses the application context rather than the
     * Activity.
     */
    private synchronized Application.ActivityLifecycleCallbacks createCallbacks(final Application application) {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                PLogger.e(logTag, "onActivityResumed>>" + activity.getClass().getName());
                com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(application, ActionBundles.mainProcessLifecycle());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }
}
