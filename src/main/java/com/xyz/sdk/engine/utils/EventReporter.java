package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Tells the user about an event (a download starting, a limit reached). */
public interface EventReporter {

    void reportEvent(Context context, String message, int duration);

    void reportCounts(Context context, int messageRes, int duration);
}
