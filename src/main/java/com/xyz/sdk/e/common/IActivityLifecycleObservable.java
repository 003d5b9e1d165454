package com.xyz.sdk.e.common;

import android.app.Activity;

import java.util.List;

/** The app's activity stack and foreground state, with listeners for changes. */
public interface IActivityLifecycleObservable {

    List<Activity> activitiesInStack();

    void addActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void removeActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void addAppStateCallback(AppStateCallback callback);

    void removeAppStateCallback(AppStateCallback callback);

    void addMainAppStateCallback(AppStateCallback callback);

    void removeMainAppStateCallback(AppStateCallback callback);

    long appForegroundTs();

    Activity foregroundActivity();

    Activity topActivity();

    boolean isAppForeground();

    boolean isMainAppForeground();

    boolean isMainAppResumeFromBackground();
}
