/*
 * Supplies request data for the network layer: a helper that reads a manifest meta-data entry as a
 * string, and a builder for the shared parameter map. That map merges XMParam's common, secondary
 * and risk-control maps, adds fixed fields, and rewrites userinfo through ConfigApi.buildParams.
 */
package com.lannonex.assassin.common.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.net.config.ConfigApi;
import com.lannonex.assassin.util.AppIdentity;
import com.lannonex.assassin.util.DeviceUtils;
import com.xm.xmcommon.XMParam;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {


    /**
     * Falls back to an empty string, never null, for a null context, blank name, absent meta-data
     * bundle, missing key or any exception; non-string values come back through toString.
     */
    public static String getMetaDataValue(Context context, String metaDataName) {
        if (null == context || TextUtils.isEmpty(metaDataName)) {
            return "";
        }
        Context appContext = context.getApplicationContext();
        try {
            //获取包名
            String pkgName = appContext.getPackageName();
            //获取应用信息
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                return "";
            }
            //获取指定key对应的value
            Object metaDataValue = appInfo.metaData.get(metaDataName);
            if (metaDataValue != null) {
                return metaDataValue.toString();
            }

        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getAppKey(Context context) {
        return getMetaDataValue(context, "com.shareinstall.APP_KEY");
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> xmParamMap = XMParam.getAppCommonParamMap();
        // XMParam's map is not copied here, so the puts below write into that same object; a new
        // HashMap is made only when it is null.
        Map<String, String> map = xmParamMap;
        if (map == null) {
            map = new HashMap<>();
        }
        Map<String, String> secondXmParamMap = XMParam.getSecondAppCommonParamMap();
        Map<String, String> ctrlParamMap = XMParam.getRiskControlAppCommonMap();
        if (secondXmParamMap != null) {
            map.putAll(secondXmParamMap);
        }
        // Applied after the secondary map, so the risk-control value wins on a shared key, and the
        // fixed entries below override both.
        if (ctrlParamMap != null) {
            map.putAll(ctrlParamMap);
        }
        map.put("osver", XMParam.getOsVersion());
        map.put("", XMParam.getAppVer());
        map.put("apptypeid", "");
        map.put("appciqid", AppIdentity.getCleanQid());
        map.put("resver", ResManager.getInstance().getVersion());
        String userInfo = map.get("userinfo");
        if (DeviceUtils.isBlankOrNull(userInfo))
            userInfo = "";
        // A blank userinfo goes in as an empty string; the result is stored only if non-blank,
        // otherwise the existing entry stays.
        userInfo = ConfigApi.buildParams(userInfo);
        if (!DeviceUtils.isBlankOrNull(userInfo))
            map.put("userinfo", userInfo);
        return map;
    }
}
