/*
 * Tells whether the app runs in its main process. It finds the current process name by matching
 * this process id among the running app processes, then compares it with the process name declared
 * in the application info.
 */
package com.xm.xmcommon.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程信息
 */
public class XMAppProcessUtil {

    /**
     * Falls back to the package name when the service, the process list or a matching entry is
     * missing, or when an exception is thrown.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return context.getPackageName();
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppsList = activityManager.getRunningAppProcesses();
            if (runningAppsList == null) {
                return context.getPackageName();
            }
            for (ActivityManager.RunningAppProcessInfo runningProcess : runningAppsList) {
                if (runningProcess.pid == android.os.Process.myPid()) {
                    return runningProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        String curProcessName = getCurrentProcessName(context);
        String packageName;
        try {
            // The declared process name defaults to the package name unless the manifest sets
            // another one.
            packageName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).processName;
        } catch (Exception e) {
            packageName = context.getPackageName();
        }
        return (curProcessName != null) && (curProcessName.equals(packageName));
    }
}
