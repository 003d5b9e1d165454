/*
 * Reads app package details and starts APK installs or other apps. The version name and install
 * date are cached in static fields after the first success. The install date is also kept in
 * preferences under Constants2.INSTALL_TIME_KEY, so the same value is returned after restarts.
 */
package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvenex.shadow.base.SdkDelegate;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 应用信息工具类
 */
public class PackageUtils {

    private static String cachedVersionName;
    private static String cachedInstallTime;

    /**
     * 获取当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // A null or empty cache means nothing has been loaded yet. When the lookup fails, null is
        // returned and nothing is cached, so the next call tries again.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            cachedVersionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
        return cachedVersionName;
    }

    public static String getInstallTime(Context context) {
        if (!TextUtils.isEmpty(cachedInstallTime)) {
            return cachedInstallTime;
        }
        cachedInstallTime = SpUtils.getString(context, Constants2.INSTALL_TIME_KEY, null);
        // Only a stored value of six characters, the length that yyMMdd produces, is accepted.
        // Anything else is recomputed and overwritten.
        if (!TextUtils.isEmpty(cachedInstallTime) && cachedInstallTime.length() == 6) {
            return cachedInstallTime;
        }
        long installTime;
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            installTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            // If the package lookup fails, the current time is used instead, and that date is then
            // saved and reused as the install date.
            installTime = System.currentTimeMillis();
        }
        // The date is formatted in the device's default time zone.
        cachedInstallTime = new SimpleDateFormat("yyMMdd").format(installTime);
        SpUtils.putString(context, Constants2.INSTALL_TIME_KEY, cachedInstallTime);
        return cachedInstallTime;
    }

    public static void installApk(Context context, String path) {
        File apkFile = new File(path);
        installApk(context, apkFile);
    }

    public static void installApk(Context context, File file) {
        if (file == null || !file.exists()) {
            SystemUtils.showToast(context, "安装包不存在", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, SdkDelegate.getInstance().getContext().getPackageName() + ".XMFileProvider", file);
            intent.setData(uri);
        } else {
            intent.setData(Uri.fromFile(file));
        }
        context.startActivity(intent);
    }

    public static boolean launchApp(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
        // If there is no launch intent, nothing is started and the method returns true. It returns
        // false only on a SecurityException; other exceptions propagate.
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (SecurityException e) {
                return false;
            }
        }
        return true;
    }

}
