package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Whether a package is installed. */
public interface AppInstallChecker {

    boolean isInstalled(Context context, String packageName);
}
