package com.quaberel.sdk.core;

import android.content.Context;

/**
 * The context the device checks read the package manager from.
 */
public final class SdkContextHolder {

    private SdkContextHolder() {
    }

    public static Context context;
}
