package com.xyz.sdk.e.common;

import android.app.Activity;

/** ActivityLifecycleCallback with empty methods, for listeners that want a few events. */
public class ActivityLifecycleCallbackAdapter implements ActivityLifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
