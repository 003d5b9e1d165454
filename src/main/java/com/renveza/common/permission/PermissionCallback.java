package com.renveza.common.permission;

/**
 * 权限检测返回结果
 */
public interface PermissionCallback {

    //允许权限的回调
    void onGranted();

    //拒绝权限的回调
    void onDenied();
}
