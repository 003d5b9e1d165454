/*
 * Builds the form parameter maps sent with the two POST kinds. buildSdkParams serves the news-list
 * request in NewsListLoader, and buildDeviceParams serves the ad request in NewsFetcher. Each call
 * returns a new mutable HashMap, so callers can add paging fields to it. Values come from device,
 * screen and app helper classes.
 */
package com.zalvabex.news.net;

import android.content.Context;

import com.zalvabex.news.ImeiProvider;
import com.zalvabex.news.util.DeviceInfo;
import com.zalvabex.news.util.ImeiEncoder;
import com.zalvabex.news.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数构建器
 */
public class RequestParams {

    /**
     * 构建SDK标准参数（用于新闻列表请求）
     */
    public static Map<String, String> buildSdkParams(Context context) {
        // Fixed labels, the app version fields and the device identifier go under "ime" as
        // ImeiProvider returns it, without ImeiEncoder. "isHttps" is always "1".
        Map<String, String> params = new HashMap<>();

        params.put("softtype", "xinwen");
        params.put("softname", "suoping");
        params.put("ime", ImeiProvider.getInstance().getImei(context));
        params.put("apptypeid", "suopingsdk");
        params.put("ver", DeviceInfo.getVersionName(context));
        params.put("os", DeviceInfo.getOs());
        params.put("appver", DeviceInfo.getVersionCode(context));
        params.put("deviceid", DeviceInfo.getDeviceId(context));
        params.put("isHttps", "1");

        return params;
    }

    /**
     * 构造设备参数（用于信息流广告请求）
     */
    public static Map<String, String> buildDeviceParams(Context context) {
        // getPackageName is called directly on context, so context must be non-null. Screen sizes
        // are sent as decimal text and "platform" is fixed at "1".
        Map<String, String> params = new HashMap<>();

        params.put("clientIp", DeviceInfo.getIpAddress());
        params.put("apid", "bIf3LNIDdKQm");
        params.put("packageName", context.getPackageName());
        params.put("appVer", DeviceInfo.getVersionName(context));
        // imei and imei2 carry the same value: the ImeiProvider identifier passed through
        // ImeiEncoder.encode.
        params.put("imei", ImeiEncoder.encode(ImeiProvider.getInstance().getImei(context)));
        params.put("imei2", ImeiEncoder.encode(ImeiProvider.getInstance().getImei(context)));
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("os", "android");
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("network", DeviceInfo.getNetworkType(context));
        params.put("vendor", DeviceInfo.getVendor(context));
        params.put("model", DeviceInfo.getModel());
        params.put("operater", DeviceInfo.getOperator(context));
        params.put("screenWidth", ScreenUtils.getScreenWidth(context) + "");
        params.put("screenHeight", ScreenUtils.getScreenHeight(context) + "");
        params.put("platform", "1");

        return params;
    }
}
