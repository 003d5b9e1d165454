package com.xyz.sdk.engine.utils;

import android.app.Activity;
import android.content.Context;

/** Activity helpers. */
public interface IUtils {

    /** False for null, finishing or destroyed activities. */
    boolean isActivityAlive(Activity activity);

    /** The activity behind a context (unwrapping ContextWrappers), or null. */
    Activity findActivity(Context context);
}
