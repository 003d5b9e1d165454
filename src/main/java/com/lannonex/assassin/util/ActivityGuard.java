/*
 * Reports whether a context can no longer host UI: true when the helper judges it invalid, when no
 * activity is found behind it, or when that activity is finishing.
 */
package com.lannonex.assassin.util;

import android.app.Activity;
import android.content.Context;

import app.util.ActivityUtils;

/**
 * 获取activity判断工具类
 */
public class ActivityGuard {

    /**
     * 判断页面是否无效 true无效 false有效
     */
    public static boolean isInvalid(Context context) {
        if (ActivityUtils.isContextInvalid(context)) {
            return true;
        }
        // Reached only for a context the helper accepts; the activity lookup may still return
        // null.
        Activity cur = ActivityUtils.findActivity(context);
        if (cur == null || cur.isFinishing()) {
            return true;
        }
        return false;
    }
}
