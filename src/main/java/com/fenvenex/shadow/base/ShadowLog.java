/*
 * Gates Android logging behind a check that queries the SdkDelegate host, so every method here
 * requires SdkDelegate.init to have run. Each public method calls isLoggable2 and writes to Log
 * only when it returns true. The single-argument d logs under the fixed class tag.
 */
package com.fenvenex.shadow.base;

import android.util.Log;

import com.fenvenex.shadow.util.AppUtils;

import java.util.HashSet;
import java.util.Set;

public class ShadowLog {
    private static final String tag;

    private static Set<String> allowedTags;

    private static String filterTag;

    static {
        tag = "";
        allowedTags = new HashSet<>();
        allowedTags.add("");
        allowedTags.add("");
    }

    /**
     * Logging is allowed only when the host reports no stored key for filterTag and allowedTags
     * contains that value. If a stored key is found, filterTag is first replaced by the app's
     * package name and then tested again. A failure while reading the package name is ignored and
     * the old value is kept.
     */
    private static boolean isLoggable2() {
        if (SdkDelegate.getInstance().hasStoredKey(ShadowLog.filterTag)) {
            try {
                filterTag = AppUtils.getPackageName(SdkDelegate.getInstance().getContext());
            } catch (Exception e) {
            }
        }
        return !SdkDelegate.getInstance().hasStoredKey(ShadowLog.filterTag) &&
                allowedTags.contains(ShadowLog.filterTag);
    }

    public static void d(String tagName, String msg) {
        if (isLoggable2()) {
            Log.d(tagName, msg);
        }
    }

    public static void d(String tagName, String msg, Throwable tr) {
        if (isLoggable2()) {
            Log.d(tagName, msg, tr);
        }
    }

    public static void e2(String tag2, String msg, Throwable tr) {
        if (isLoggable2()) {
            Log.e(tag2, msg, tr);
        }
    }

    public static void d(String msg) {
        if (isLoggable2()) {
            Log.d(tag, msg);
        }
    }

    public static boolean isLoggable() {
        return isLoggable2();
    }
}
