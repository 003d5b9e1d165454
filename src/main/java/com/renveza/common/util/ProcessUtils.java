/*
 * Finds the name of the running process by matching its own pid among the app's running processes,
 * and calls it the main process when that name equals the package name.
 */
package com.renveza.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断当前进程
 */
public class ProcessUtils {

    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps;
        if (am != null) {
            runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == android.os.Process.myPid()) {
                        return procInfo.processName;
                    }
                }
            }
        }
        // Falls back to the package name when no match is found, so isMainProcess then reports
        // true.
        return context.getPackageName();
    }

    /**
     * 判断当前进程是否是[主进程]
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        return processName != null && processName.equals(context.getPackageName());
    }
}
