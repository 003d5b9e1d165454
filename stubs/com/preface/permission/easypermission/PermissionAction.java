/*
 * Stand-in for the EasyPermission library (com.preface.permission.easypermission), which no
 * registry serves: runtime permission requests checked against what the system has granted.
 */
package com.preface.permission.easypermission;

public interface PermissionAction<T> {
    void onAction(T data);
}
