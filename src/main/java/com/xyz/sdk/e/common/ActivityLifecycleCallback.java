package com.xyz.sdk.e.common;

import android.app.Activity;

/** Activity events forwarded by IActivityLifecycleObservable. */
public interface ActivityLifecycleCallback {

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
