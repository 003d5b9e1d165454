package com.xyz.sdk.e.common;

import android.app.Activity;

/** Tells which activities belong to the host app (the others are ad SDK screens). */
public interface IActivityLifecycleExtraController {

    boolean inHostApp(Activity activity);
}
