package com.lannonex.assassin.permission;

import android.content.Context;

import com.preface.permission.easypermission.e;
import com.preface.permission.easypermission.f;

import java.util.List;

public final class AutoGrantPermissionHandler implements e<List<String>> {

    @Override
    public void a(Context context, List<String> rationalePermissions, f request) {
        //默认授予权限
        request.execute();
    }
}
