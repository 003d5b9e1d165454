package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Whether a download file may be written in this context. */
public interface ContextChecker {

    boolean isAllowed(Context context, String fileName);
}
