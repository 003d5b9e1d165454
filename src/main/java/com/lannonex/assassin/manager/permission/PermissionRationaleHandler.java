/*
 * Answers a repeat request for previously denied permissions by cancelling it at once through the
 * executor, without showing the user any explanation.
 */
package com.lannonex.assassin.manager.permission;

import android.content.Context;

import com.preface.permission.easypermission.PermissionExecutor;
import com.preface.permission.easypermission.PermissionRationale;

import java.util.List;

/**
 * 权限申请拒绝-二次申请处理
 */

public final class PermissionRationaleHandler implements PermissionRationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> data, PermissionExecutor executor) {
        executor.cancel();
    }

}
