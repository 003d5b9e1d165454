package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.net.http.client.callback.HttpCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ContextInfo;
import com.sh.sdk.shareinstall.business.util.NetworkUtils;
import com.sh.sdk.shareinstall.business.util.ScreenUtils;
import com.sh.sdk.shareinstall.business.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装统计上报器 - 负责安装统计数据上报
 */
public class InstallStatReporter {

    /**
     * This is a fire-and-forget POST. The callbacks ignore the result, so failures are not retried
     * or surfaced.
     */
    public void sendInstallStat(Context context, String appKey, String shareInstallCode, String shareInstallCodeParam) {
        if (CheckUtils.isUnavailable(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        // The holder itself may have no context yet. In that case the stat is dropped.
        if (CheckUtils.isUnavailable(context)) {
            return;
        }

        float density = context.getResources().getDisplayMetrics().density;
        Map<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        params.put("v", "1.2.7");

        // Pixels are divided by density to get dp. For example, 1080 px at 3.0 gives 360.
        int screenWidth = (int) (ScreenUtils.getWidth(context) / density);
        int screenHeight = (int) (ScreenUtils.getHeight(context) / density);
        // Width and height are swapped in landscape so that "sw" is always the shorter side and
        // "sh" the longer one.
        if (screenWidth > screenHeight) {
            params.put("sw", String.valueOf(screenHeight));
            params.put("sh", String.valueOf(screenWidth));
        } else {
            params.put("sw", String.valueOf(screenWidth));
            params.put("sh", String.valueOf(screenHeight));
        }

        params.put("sp", "" + density);
        params.put("gv", "");
        params.put("gr", "");
        params.put("os", "android");
        params.put("osver", ContextInfo.getOsVersion());
        params.put("li", NetworkUtils.getLocalIp(true));
        params.put("cp", shareInstallCode);
        params.put("cpp", shareInstallCodeParam);
        params.put("sdktypeid", "sisdk");

        String spIMEI = SpUtils.getString(context, "sp_imei", "");
        // A stored "sp_imei" value takes precedence. The ad id is used only when it is empty.
        String imeiStr = TextUtils.isEmpty(spIMEI) ? ContextInfo.getAdId(context) : spIMEI;
        params.put("adId", imeiStr);

        params.put("appinfo", AppInfo.getAppInfo(context));
        params.put("position", "");
        params.put("network", NetworkUtils.getNetworkType(context));
        params.put("deviceid", ContextInfo.getDeviceId(context));
        params.put("province", "");
        params.put("city", "");
        params.put("country", "");
        params.put("pixel", String.valueOf(context.getResources().getDisplayMetrics().density));
        params.put("obatchid", AppInfo.getBatchId(context));
        params.put("appver", ContextInfo.getAppVersion(context));
        params.put("appqid", AppInfo.getQid());

        HttpClient.post("https://statlog.example/log/si", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        }, true);
    }
}
