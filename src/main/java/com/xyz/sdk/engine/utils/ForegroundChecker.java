package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Whether the app has a visible activity. */
public interface ForegroundChecker {

    boolean isForeground(Context context);
}
