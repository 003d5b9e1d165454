/*
 * Measures how long each named window or page stays visible. onResume and onPageStart record a
 * start time under the name, and onPause and onPageEnd take it back out and report the elapsed
 * milliseconds through PageOnlineLogger. Activities and fragments share one map keyed by name.
 */
package com.xm.xmlog;

import android.text.TextUtils;

import com.xm.xmlog.logger.PageOnlineLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XMLogAgent {
    /**
     * Holds a start time in milliseconds per visible name, and an entry exists only between an
     * appear and its matching disappear.
     */
    private static Map<String, Long> onlineTimeMap = new ConcurrentHashMap<>();

    /**
     * window恢复显示或前台聚焦时回调
     *
     * @param viewName window view所属的activity名称
     */
    public static void onResume(String viewName) {
        onViewAppear(viewName);
    }

    /**
     * window不可见或失去前台聚焦时回调
     *
     * @param viewName window view所属的activity名称
     */
    public static void onPause(String viewName) {
        onViewDisAppear(viewName);
    }

    /**
     * fragment page显示时回调
     *
     * @param pageName 页面名称
     */
    public static void onPageStart(String pageName) {
        onViewAppear(pageName);
    }

    /**
     * fragment page不显示时回调
     *
     * @param pageName 页面名称
     */
    public static void onPageEnd(String pageName) {
        onViewDisAppear(pageName);
    }

    private static void onViewAppear(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return;
        }
        // A second appear for the same name before it disappears overwrites the earlier start, so
        // only the latest start is measured.
        onlineTimeMap.put(viewName, System.currentTimeMillis());
    }

    private static void onViewDisAppear(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return;
        }
        // A disappear with no recorded start is ignored and reports nothing.
        if (onlineTimeMap.containsKey(viewName)) {
            long startTs = onlineTimeMap.get(viewName);
            onlineTimeMap.remove(viewName);
            long endTs = System.currentTimeMillis();
            // Example: a start of 1000 and an end of 4500 report 3500 ms.
            long time = endTs - startTs;
            // A negative span, which can occur if the system clock moved back, is dropped after
            // the entry has already been removed.
            if (time >= 0) {
                //page online log
                PageOnlineLogger.online(viewName, time);
            }
        }
    }


}
