/*
 * Collects the app's permission and system-setting states into one JSON string. Each private
 * getter turns one boolean check, from XMPermissionUtil, XMAppToolUtil or
 * FloatWindowPermissionUtil, into "1" for open or "0" for closed. getPermissionJsonParam calls all
 * ten getters in a fixed order under fixed keys.
 */
package com.xm.xmcommon.business.permission;

import android.Manifest;
import android.content.Context;

import com.xm.xmcommon.util.XMAppToolUtil;
import com.xm.xmcommon.util.XMPermissionUtil;

import org.json.JSONObject;

public class PermissionParamUtil {

    /**
     * These encode each check's result in the JSON; values are strings, not numbers or booleans.
     */
    private static final String OPEN = "1";
    private static final String CLOSE = "0";

    //通知权限
    private static String getNotificationPermission(Context context) {
        return XMAppToolUtil.isNotificationEnabledStatus(context) ? OPEN : CLOSE;
    }

    //定位权限
    private static String getLocationPermission(Context context) {
        return XMPermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) ? OPEN : CLOSE;
    }

    //系统定位开关
    private static String getLocationEnable(Context context) {
        return XMAppToolUtil.isLocationEnabled(context) ? OPEN : CLOSE;
    }

    //读写存储权限
    private static String getStoragePermission(Context context) {
        // Uses the same storage permission pair as getPhotoPermission, listed in the opposite
        // order.
        return XMPermissionUtil.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) ? OPEN : CLOSE;
    }

    //设备权限
    private static String getDevicePermission(Context context) {
        return XMPermissionUtil.hasPermissions(context, Manifest.permission.READ_PHONE_STATE) ? OPEN : CLOSE;
    }

    //相册权限
    private static String getPhotoPermission(Context context) {
        return XMPermissionUtil.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE) ? OPEN : CLOSE;
    }

    //联系人权限
    private static String getContactPermission(Context context) {
        return XMPermissionUtil.hasPermissions(context, Manifest.permission.READ_CONTACTS) ? OPEN : CLOSE;
    }

    //悬浮窗权限
    private static String getFloatWindowPermission(Context context) {
        // Floating-window state comes from the vendor- and API-aware check, which returns false on
        // any failure, so errors show as "0".
        return FloatWindowPermissionUtil.checkFloatPermission(context) ? OPEN : CLOSE;
    }

    //应用使用权限
    private static String getAppUsagePermission(Context context) {
        return XMAppToolUtil.isAppUsageAccess(context) ? OPEN : CLOSE;
    }

    //电池白名单权限
    private static String getIgnoreBatteryOptimization(Context context) {
        return XMAppToolUtil.ignoreBatteryOptimization(context) ? OPEN : CLOSE;
    }

    /**
     * Example output: {"notification":"1","location":"0",...,"batteryOpt":"1"}, with all ten keys
     * when every check completes.
     */
    public static String getPermissionJsonParam(Context context) {
        JSONObject jsonObject = new JSONObject();
        // An exception from any check stops filling at that key; keys put before it remain and the
        // partial object is still returned, down to "{}" if the first check fails.
        try {
            jsonObject.put("notification", getNotificationPermission(context));
            jsonObject.put("location", getLocationPermission(context));
            jsonObject.put("locationSys", getLocationEnable(context));
            jsonObject.put("storage", getStoragePermission(context));
            jsonObject.put("device", getDevicePermission(context));
            jsonObject.put("photo", getPhotoPermission(context));
            jsonObject.put("contact", getContactPermission(context));
            jsonObject.put("floatWindow", getFloatWindowPermission(context));
            jsonObject.put("appUsage", getAppUsagePermission(context));
            jsonObject.put("batteryOpt", getIgnoreBatteryOptimization(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
