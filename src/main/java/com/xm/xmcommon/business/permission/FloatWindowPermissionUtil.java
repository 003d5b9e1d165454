/*
 * Decides whether the app may draw floating windows, choosing a check by manufacturer and API
 * level. On vivo devices, at any API level, it reads a per-package mode from a vivo content
 * provider, falls back to a second provider, and treats 0 as granted. On other devices it uses
 * Settings.canDrawOverlays from Marshmallow, assumes permission below KitKat, and in between calls
 * AppOpsManager.checkOp by reflection. Every failure path yields false rather than throwing.
 */
package com.xm.xmcommon.business.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class FloatWindowPermissionUtil {

    /**
     * Returns true only when the chosen check reports permission; for example, a vivo status of 1
     * from the fallback provider gives false.
     */
    public static boolean checkFloatPermission(Context context) {
        try {
            if(isViVo()) {
                try {
                    boolean isPermissionFloat = false;
                    int status = getFloatPermissionStatus(context);
                    if (status == 0) {  // vivo没有回调，手动实现
                        isPermissionFloat = true;
                    } else {
                        isPermissionFloat = false;
                    }
                    return isPermissionFloat;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // API 23 and up: overlay permission is exposed directly by
                // Settings.canDrawOverlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean result = true;
                    try {
                        result = Settings.canDrawOverlays(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    }
                    return result;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //4.4以下是默认的标准实现，直接回调
                    return true;
                } else {
                    // Reached only on API 19 to 22.
                    return getAppOps(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 4.4以上 API19以上
     *
     * @param context
     * @return true 允许浮窗;false 禁止浮窗
     */
    private static boolean getAppOps(Context context) {
        // Looks up checkOp(int, int, String) by reflection on the app-ops service object and
        // invokes it with op code 24, the calling uid and this package name; only MODE_ALLOWED
        // counts as permitted, so any other mode or any exception gives false.
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = Integer.valueOf(24);
            // Outside an incoming binder call this is the app's own uid.
            arrayOfObject[1] = Integer.valueOf(Binder.getCallingUid());
            arrayOfObject[2] = context.getPackageName();
            int m = ((Integer) method.invoke(object, arrayOfObject)).intValue();
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * 获取vivo悬浮窗权限状态，status：
     * 0：有悬浮窗权限
     * 其他：没有悬浮窗权限
     *
     * @param context
     * @return
     */
    private static int getFloatPermissionStatus(Context context) {
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        // A null cursor, or one with no rows, falls through to the second provider.
        if (cursor != null) {
            cursor.getColumnNames();
            // The loop body always returns on its first pass, so it acts as a single check for at
            // least one row; only the first row is read.
            while (cursor.moveToFirst()) {
                int currentlmode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                cursor.close();
                return currentlmode;
            }
            cursor.close();
            return getFloatPermissionStatus2(context);
        }
        return getFloatPermissionStatus2(context);
    }

    private static int getFloatPermissionStatus2(Context context) {
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        // Defaults to 1 when the provider gives no cursor or no rows; checkFloatPermission reads
        // that non-zero status as no permission.
        int currentlmode = 1;
        if (cursor != null) {
            while (cursor.moveToFirst()) {
                currentlmode = cursor.getInt(cursor.getColumnIndex("currentmode"));
                cursor.close();
                return currentlmode;
            }
            cursor.close();
        }
        return currentlmode;
    }

    private static boolean isViVo() {
        try {
            // Matches any manufacturer string that contains "vivo" after lower-casing.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            return manufacturer.contains("vivo");
        } catch (Exception e) {
            return false;
        }
    }

}// end class
