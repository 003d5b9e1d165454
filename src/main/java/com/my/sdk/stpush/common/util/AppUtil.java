/*
 * Answers questions about the host app through Android's activity and package managers: whether
 * its package is in the foreground, which activity owns a view, which packages are installed, and
 * which activity is its launcher entry. isLauncherActivity builds on getLauncherActivityName.
 * checkAppForeground scans running processes on the shared executor from API 21, or calls
 * isAppForeground directly below that. Either way its two flags go through notifyForeground, so
 * ForegroundCallback runs on the main thread. Most failures from system services are caught and
 * become false, an empty string or an empty list.
 */
package com.my.sdk.stpush.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.bean.Type;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppUtil {

    /**
     * Shared by every checkAppForeground call; with a single thread, queued scans run one at a
     * time in submission order. checkAppForeground recreates it if it is empty.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * 判断app进程是否处于前台
     * @param context
     * @return true:前台 | false:后台
     */
    public static boolean isAppForeground(Context context) {
        if (CommonUtils.isEmpty(context))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 the result is true only when a process with IMPORTANCE_FOREGROUND lists this
        // package in pkgList, so a merely visible process gives false here, unlike in
        // checkAppForeground. Below 21 the package of the most recent task's top activity is
        // compared instead.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.RunningAppProcessInfo> appList = null;
            try {
                appList = am.getRunningAppProcesses();
            }catch (Throwable t){
                // A failing call is logged and leaves appList null, which returns false below.
                LogUtils.e( "STLOG isAppForeground|"+t);
            }
            if (CommonUtils.isEmpty(appList)) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo tmpInfo : appList) {
                if (CommonUtils.isEmpty(tmpInfo)) {
                    continue;
                }
                String[] pkgList = tmpInfo.pkgList;
                if (CommonUtils.isEmpty(pkgList)) {
                    continue;
                }
                if (tmpInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activity : pkgList) {
                        if (StringUtils2.equals(activity, context.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfoList = null;
            try {
                // Only the most recent task is requested, so get(0) is the task currently on top.
                taskInfoList = am.getRunningTasks(1);
            } catch (Exception ignored) {}
            if (CommonUtils.isEmpty(taskInfoList)) {
                return false;
            }
            if (StringUtils2.equals(taskInfoList.get(0).topActivity.getPackageName(), context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取View所在的Activity
     * @param view
     * @return View所在的Activity
     */
    public static Activity findActivity(View view) {
        if (view == null)
            return null;
        Activity activity = null;
        // A DecorContext does not unwrap to the activity, so its private mPhoneWindow field is
        // read by reflection and the window's getContext result is cast to Activity; any
        // reflection failure or failed cast is swallowed and leaves the result null.
        if (view.getContext().getClass().getName().contains("com.android.internal.policy.DecorContext")) {
            try {
                Field filed = view.getContext().getClass().getDeclaredField("mPhoneWindow");
                if (filed == null)
                    return null;
                filed.setAccessible(true);
                Object PhoneWindow = filed.get(view.getContext());
                Method method = PhoneWindow.getClass().getMethod("getContext");
                if (method == null)
                    return null;
                activity = (Activity) method.invoke(PhoneWindow);
            } catch (Exception ignored) {}
        } else {
            // A themed or compat wrapper is unwrapped down to the activity it wraps.
            Context context = view.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // If unwrapping stops at a non-wrapper context that is not an Activity, the result is
            // null.
            activity = context instanceof Activity ? (Activity) context : null;
        }
    return activity;
    }

    /**
     * 获取用户已安装的应用列表
     * @param context 上下文
     * @return 应用列表
     */
    public static List<Type> getUserApps(Context context) {
        return getInstalledApps(context, false);
    }

    /**
     * 获取已安装的应用列表
     * @param context 上下文
     * @param isSystem 是否为系统应用 | 是：包括系统应用 | 否：不包括系统应用
     * @return 应用列表
     */
    public static List<Type> getInstalledApps(Context context, boolean isSystem) {
        List<Type> applications = new ArrayList<>();
        if (context == null)
            return applications;
        PackageManager packageManager=context.getPackageManager();
        try {
            // Flags of 0 request only the basic PackageInfo fields used below; a null list returns
            // the empty result.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            if (packageInfoList == null)
                return applications;

            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                if (null == packageInfo) {
                    continue;
                }
                String packageStr = packageInfo.packageName;
                if (StringUtils2.isEmpty(StringUtils2.trimToEmpty(packageStr)))
                    continue;
                // With isSystem true every package is kept; with false a package is kept only when
                // FLAG_SYSTEM is clear in its application flags.
                if (isSystem || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // Mapping: package name into icon, application label into link (left unset if
                    // null), versionName into receiver, versionCode as decimal text into sender,
                    // and firstInstallTime and lastUpdateTime, milliseconds since the epoch, as
                    // text into body and subtitle.
                    Type description = new Type();
                    description.setIcon(packageStr);
                    CharSequence charSequence = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (charSequence != null) {
                        description.setLink(charSequence.toString());
                    }
                    description.setReceiver(packageInfo.versionName);
                    description.setSender("" + packageInfo.versionCode);
                    description.setBody("" + packageInfo.firstInstallTime);
                    description.setSubtitle("" + packageInfo.lastUpdateTime);
                    applications.add(description);
                }
            }
        } catch (Exception ignored) {}
        return applications;
    }

    /**
     * 判断该Activity是否为应用的入口Activity
     * @param context 上下文参数
     * @param activity Activity
     * @return true:是入口Activity | false:不是入口Activity
     */
    public static boolean isLauncherActivity(Context context, Activity activity) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(activity))
            return false;

        // The lookup uses the context's own package; a blank result means no launcher activity was
        // found and gives false.
        String lancherActivityName = getLauncherActivityName(context, context.getPackageName());
        if (CommonUtils.trimToEmptyNull(lancherActivityName))
            return false;
        // The runtime class name must equal the launcher name exactly, so a subclass of the
        // launcher activity gives false.
        return StringUtils2.equals(activity.getClass().getName(), lancherActivityName);
    }

    /**
     * 获取该应用的【入口Activity】名称
     * @param context 上下文参数
     * @param packageName app的包名
     * @return 返回【入口Activity】名称
     */
    public static String getLauncherActivityName(Context context, String packageName) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(packageName))
            return "";

        // The query covers launcher entries of every package on the device and is filtered by
        // package below.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> matches = null;
        try {
            matches = context.getPackageManager().queryIntentActivities(intent, 0);
        } catch (RuntimeException ignored) {}
        if (CommonUtils.isEmpty(matches))
            return "";

        String className;
        for(int i=0; i < matches.size(); i++) {
            if (CommonUtils.isEmpty(matches.get(i)))
                continue;

            className = matches.get(i).activityInfo.name; // activity全类名
            // The first match whose package equals packageName wins, so an app with several
            // launcher entries yields whichever the package manager listed first; no match returns
            // an empty string.
            if (StringUtils2.equals(packageName, matches.get(i).activityInfo.packageName)) {
                return className;
            }
        }
        return "";
    }

    /**
     * 判断app是否在前台
     * @param context 上下文参数
     * @param callback 结果的返回
     */
    public static void checkAppForeground(final Context context, final ForegroundCallback callback) {
        if (CommonUtils.isEmpty(context))
            return;
        // Below API 21 the check runs synchronously on the caller's thread and the single result
        // from isAppForeground is reported for both flags.
        if (Build.VERSION.SDK_INT < 21) {
            boolean isPushandMainForeground = isAppForeground(context);
            notifyForeground(callback, isPushandMainForeground,isPushandMainForeground);
        }else {
            if (CommonUtils.isEmpty(executor)) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread; every outcome, including a failed or empty
                    // lookup, still reaches the callback.
                    List<ActivityManager.RunningAppProcessInfo> appList = null;
                    try {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        appList = am.getRunningAppProcesses();
                    }catch (Throwable t){
                        LogUtils.e( "STLOG judgeAppForeground"+t);
                    }
                    if ( CommonUtils.isEmpty(appList)) {
                        notifyForeground(callback, false, false);
                        return;
                    }
                    // Both flags stay false unless a matching process is seen. isPushForeground is
                    // set only by a non-main process whose pid is the calling process and whose
                    // name starts with the package name, such as "com.app:push" for "com.app";
                    // called from the main process it stays false.
                    boolean isPushForeground = false; // 应用初始化的进程在前台
                    boolean isMainForeground = false; // app主进程在前台
                    String mainName;
                    for (ActivityManager.RunningAppProcessInfo info : appList) {
                        if (CommonUtils.isEmpty(info)) {
                            continue;
                        }
                        mainName = info.processName;
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // The package name serves as the main process name; a process named
                        // exactly this is the main process.
                        String defProcess = CommonUtils.isEmpty(appInfo) ? null : appInfo.packageName;
                        if (CommonUtils.trimToEmptyNull(mainName) || CommonUtils.trimToEmptyNull(defProcess)) {
                            continue;
                        }
                        if (StringUtils2.equals(mainName, defProcess)) { // 当前循环的是主程序的进程
                            isMainForeground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                            LogUtils.e("STLOG judgeAppForeground"
                                    + " processName>>"+info.processName
                                    + "    isMainForeground>>"+isMainForeground);
                        } else if (info.pid == android.os.Process.myPid() && StringUtils2.startsWith(mainName, defProcess)) {
                            // 当前循环的不是主程序的进程,但是初始化的进程是这个
                            isPushForeground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                            LogUtils.e("STLOG judgeAppForeground"
                                    +" processName>>"+info.processName
                                    +"    isPushForeground>>"+isPushForeground);
                        }
                    }

                    // Reported once, after every process has been checked.
                    notifyForeground(callback, isPushForeground, isMainForeground);
                }
            });
        }
    }

    private static void notifyForeground(ForegroundCallback callback, boolean isPushForeground, boolean isMainForeground) {
        if (CommonUtils.isEmpty(callback))
            return;
        // On the main thread the callback runs immediately; from any other thread it is posted to
        // the main looper, so it always runs on the main thread. A null callback is ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onForegroundChanged(isPushForeground, isMainForeground);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onForegroundChanged(isPushForeground, isMainForeground);
                }
            });
        }
    }

    /**
     * Receives the results of checkAppForeground, always on the main thread.
     */
    public interface ForegroundCallback {
        /**
         * 是否在前台回调
         *
         * isMainForeground是应用程序主进程
         * isPushForeground是初始化进程
         * @param isPushForeground
         * @param isMainForeground
         */
        void onForegroundChanged(boolean isPushForeground, boolean isMainForeground);
    }
}
