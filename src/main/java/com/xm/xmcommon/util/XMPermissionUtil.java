/*
 * Checks that every listed permission is granted. Below Android M it returns true without
 * checking.
 */
package com.xm.xmcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;

public class XMPermissionUtil {

    /**
     * 是否有Permission权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        // The loop stops at the first denied permission; an empty array passes and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }
}
