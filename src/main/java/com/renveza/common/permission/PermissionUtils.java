/*
 * Static helpers for Android runtime permissions: checking whether permissions are granted,
 * listing which of a fixed basic or location set are missing, deciding whether a rationale should
 * be shown, reading a grant-result array and opening the app's system settings page. Below Android
 * 6.0 the checks treat everything as granted, and the listing methods return null rather than an
 * empty list.
 */
package com.renveza.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
@SuppressWarnings("unused")
public class PermissionUtils {

    /**
     * 检测是否已允许全部指定权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Older Android Version does not need to check permission
            return true;
        }
        // Stops at the first permission not granted; an empty argument list returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取已经拒绝的权限（注意了是已经拒绝的权限，不是 被永久拒绝的权限。 被永久拒绝的权限，需要在setting页面才能设置）
     */
    public static List<String> getDeniedBasicPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Null, not an empty list, marks that no runtime check applies, so callers must tell
            // the two apart.
            return null;
        }
        List<String> list = new ArrayList<>();
        String[] a = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        for (String p : a) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 检测已经允许的权限
     */
    public static boolean hasAllBasicPermissions(Context context) {
        List<String> list = getDeniedBasicPermissions(context);
        // Null is counted as all granted, matching the pre-6.0 case above.
        return list == null || list.isEmpty();
    }

    /**
     * 检测是否有权限需要向用户显示申请说明
     *
     * @return true表示至少有一个权限需要显示说明
     */
    public static boolean shouldShowRationale(Activity activity, List<String> perms) {
        // True as soon as any permission needs a rationale; an empty list gives false.
        for (String p : perms) {
            boolean show = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            if (show) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否同意了所有权限
     *
     * @param grantResults Target Packages grant-Results
     * @return All Permissions is Granted ?
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array gives false, so it is never treated as all granted; a mixed array such as
        // granted then denied also gives false.
        if (grantResults.length > 0) {
            for (int code : grantResults) {
                if (code != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        else
            return false;
    }

    /**
     * 跳转到APP的设置面板
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI opens this app's own details page, and the result comes back with
            // requestCode.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A failure to start the settings screen is printed and otherwise ignored, so the
            // caller gets no result.
            e.printStackTrace();
        }
    }

    public static List<String> getDeniedLocationPermissions(Context context) {
        // Same rule as for the basic set: null below 6.0, otherwise the fine and coarse location
        // permissions not yet granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<String> list = new ArrayList<>();
        String[] b = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        for (String p : b) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }
}
