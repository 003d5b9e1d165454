/*
 * Requests Android runtime permissions for an activity through a lazily created singleton. Only
 * permissions not yet granted are requested, all under one request code; the callback is handed to
 * the BaseActivity before the system request, and onRequestPermissionsResult maps a grant-result
 * array to onGranted or onDenied on a given callback. When nothing needs asking the callback is
 * told granted at once.
 */
package com.renveza.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.renveza.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    // 饱汉式 双重检查
    private PermissionManager() {
    }

    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every request made here, so results cannot be told apart by code.
     */
    private static final int REQUEST_CODE = 9999;

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, permissions, callback);
    }

    public void requestPermissions(final Activity activity,
                                   final String[] permissions,
                                   final PermissionCallback callback) {
        List<String[]> list = new ArrayList<>();
        // A single array is wrapped in a list so both overloads share the same path.
        list.add(permissions);
        requestPermissionsInternal(activity, list, REQUEST_CODE, callback);
    }

    private void requestPermissionsInternal(
            final Activity activity,
            final List<String[]> permissionList,
            int requestCode,
            final PermissionCallback callback) {
        // A null activity, or one that is not a BaseActivity, returns without calling the callback
        // at all.
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        // 低于 6.0 版本默认全部方式生效
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0 permissions are granted at install, so the callback succeeds
            // without any check.
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        //指定的权限列表，找出没有允许的
        List<String> deniedPermissions = new ArrayList<>();
        // Every permission of every array is checked; for example with camera granted and
        // microphone not, only microphone is requested.
        for (String[] pm : permissionList) {
            for (String p : pm) {
                int result = ContextCompat.checkSelfPermission(activity, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(p);
                }
            }
        }
        int size = deniedPermissions.size();
        if (size > 0) {
            // Activity 保存权限回调接口
            ((BaseActivity) activity).setPermissionCallback(callback);
            String[] perms = new String[size];
            deniedPermissions.toArray(perms);
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    public void requestPermissions(final Activity activity,
                                   final List<String[]> permissionList,
                                   final PermissionCallback callback) {
        requestPermissionsInternal(activity, permissionList, REQUEST_CODE, callback);
    }

    public void onRequestPermissionsResult(int[] grantResults, PermissionCallback callback) {
        // An empty grant array counts as not granted, so it reports denied; the callback must not
        // be null here.
        if (PermissionUtils.allGranted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
