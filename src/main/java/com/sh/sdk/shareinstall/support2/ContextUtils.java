/*
 * Reads app-level facts from an Android Context: manifest meta-data such as the app key, granted
 * permissions, the package name and the OS release string. Lookups return an empty string or false
 * when the context or input is missing, except hasInternetPermission, which answers true for a
 * null context.
 */
package com.sh.sdk.shareinstall.support2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

public class ContextUtils {

    public static String getAppKey(Context context) {
        return getMetaData(context, "com.shareinstall.APP_KEY");
    }

    public static boolean hasInternetPermission(Context context) {
        if (ObjectUtils.isNull(context)) {
            return true;
        }
        return hasPermission(context.getApplicationContext(),
                "android.permission.INTERNET");
    }

    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        Context applicationContext = context.getApplicationContext();
        ApplicationInfo appInfo = null;
        try {
            PackageManager packageManager = applicationContext.getPackageManager();
            appInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(),
                    PackageManager.GET_META_DATA);

            // A missing metaData bundle throws inside the try and also ends as "". Non-string
            // values, such as a numeric key, come back through toString.
            if (appInfo != null && appInfo.metaData.get(key) != null) {
                return appInfo.metaData.get(key).toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(permission)) {
            // From API 23 the Context is asked directly. Older levels go through the support
            // PermissionChecker, where any status other than 0 (granted) counts as denied.
            if (Build.VERSION.SDK_INT >= 23) {
                result = context.checkSelfPermission(permission) == 0;
            } else {
                int status = PermissionChecker.checkSelfPermission(context, permission);
                switch (status) {
                case 0:
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static String getPackageName(Context context) {
        if (ObjectUtils.isNull(context)) {
            return "";
        }
        return context.getPackageName();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
