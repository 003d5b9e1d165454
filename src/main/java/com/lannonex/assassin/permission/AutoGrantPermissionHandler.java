package com.lannonex.assassin.permission;

import android.content.Context;

import com.preface.permission.easypermission.PermissionExecutor;
import com.preface.permission.easypermission.PermissionRationale;

import java.util.List;

public final class AutoGrantPermissionHandler implements PermissionRationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> rationalePermissions, PermissionExecutor request) {
        //默认授予权限
        request.execute();
    }
}
