package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Facts about the host app, and the installs the SDK starts. */
public interface PreferenceStore {

    String getUserId(Context context);

    String getToken(Context context);

    String getSessionId(Context context);

    void putKey(Context context, String apkPath);

    void installApk(Context context, String apkPath);

    void launchApp(Context context, String packageName);
}
