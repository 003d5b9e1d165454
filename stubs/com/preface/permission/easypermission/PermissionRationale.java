/*
 * Stand-in for the EasyPermission library (com.preface.permission.easypermission), which no
 * registry serves: runtime permission requests checked against what the system has granted.
 */
package com.preface.permission.easypermission;

import android.content.Context;

/** Asked what to do when permissions are missing, before the request is denied. */
public interface PermissionRationale<T> {
    void showRationale(Context context, T data, PermissionExecutor executor);
}
