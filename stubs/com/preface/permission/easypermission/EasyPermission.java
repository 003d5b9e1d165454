/*
 * Stand-in for the EasyPermission library (com.preface.permission.easypermission), which no
 * registry serves: runtime permission requests checked against what the system has granted.
 */
package com.preface.permission.easypermission;

import android.content.Context;

public final class EasyPermission {

    private final Context context;

    private EasyPermission(Context context) {
        this.context = context;
    }

    public static EasyPermission with(Context context) {
        return new EasyPermission(context);
    }

    public RuntimeRequest runtime() {
        return new RuntimeRequest(context);
    }
}
