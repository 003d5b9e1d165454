package com.my.sdk.stpush.support.utils;

import com.my.sdk.core_framework.log.LogUtils;

/**
 * 推送日志, handed on to the framework's LogUtils.
 */
public final class PLogger {

    private PLogger() {
    }

    public static void e(String msg) {
        LogUtils.e("STLOG " + msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e("STLOG " + tag + " " + msg);
    }
}
