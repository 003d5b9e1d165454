package com.xyz.sdk.engine.utils;

import android.os.Build;
import android.os.SystemClock;

/** Marks of the device's last boot and last system update, sent with ad requests. */
public final class SystemMarker {

    private SystemMarker() {
    }

    /** The boot time, in seconds. */
    public static String getBootMark() {
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    /** The system build time, in seconds. */
    public static String getUpdateMark() {
        return String.valueOf(Build.TIME / 1000);
    }
}
