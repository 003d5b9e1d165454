package com.gx.easttv.core.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's own package info; null when it can't be read.
 */
public class PackageUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
