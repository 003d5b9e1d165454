/*
 * Base for activity lifecycle callbacks driven by ActivityLifecycleManager: onAttach and onResume
 * default to no-ops, while onEvent and onDetach must be implemented.
 */
package com.lannonex.assassin.lifecycle.listener;

import android.app.Activity;

public abstract class ActivityLifecycleListener {
    public void onAttach(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public abstract void onEvent(Activity activity, String event, String data);

    public abstract void onDetach(Activity activity);

}
