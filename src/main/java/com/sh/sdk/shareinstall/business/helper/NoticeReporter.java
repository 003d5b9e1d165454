package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.net.http.client.callback.HttpCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ContextInfo;
import com.sh.sdk.shareinstall.business.util.NotificationBuilderFactory;
import com.sh.sdk.shareinstall.business.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知统计上报器 - 负责通知相关的统计数据上报
 */
public class NoticeReporter {

    /**
     * This posts a notification event with device and host-app info. The result is ignored.
     */
    public static void sendNoticeStat(Context context, String pushtype, String pushurl, String pushtime,
                                      String generaltaskid, String taskid, String reporttype, String touchtype) {
        if (CheckUtils.isUnavailable(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        if (CheckUtils.isUnavailable(context)) {
            return;
        }

        String imei = ContextInfo.getImei(context);

        // The qid is created once and reused afterwards. It is "gf" plus the last 6 digits of the
        // current millis, for example 1700000123456 gives "gf123456".
        String share_install_qid = SpUtils.getString(context, "share_install_qid", "");
        if (TextUtils.isEmpty(share_install_qid)) {
            String millis = String.valueOf(System.currentTimeMillis());
            // Current millis always have at least 6 digits, so the "gf"-only branch serves only as
            // a guard.
            if (!TextUtils.isEmpty(millis) && millis.length() >= 6) {
                millis = "gf" + millis.substring(millis.length() - 6);
            } else {
                millis = "gf";
            }
            SpUtils.putString(context, "share_install_qid", millis);
        }

        String softname = context.getPackageName();
        String ver = ContextInfo.getAppVersion(context);
        String os = "Android " + ContextInfo.getOsVersion();
        String hostpackage = context.getPackageName();
        String hostappkey = ContextInfo.getAppKey(context);

        Map<String, String> params = new HashMap<>();
        params.put("apptypeid", "si");
        params.put("imei", imei);
        params.put("softname", softname);
        params.put("softtype", "si");
        params.put("ver", ver);
        params.put("os", os);
        params.put("pushtype", pushtype);
        params.put("pushurl", pushurl);
        params.put("pushtime", pushtime);
        params.put("generaltaskid", generaltaskid);
        params.put("taskid", taskid);
        params.put("reporttype", reporttype);
        params.put("touchtype", touchtype);
        params.put("hostpackage", hostpackage);
        params.put("hostappkey", hostappkey);

        boolean isSystemNotificationEnabled = NotificationBuilderFactory.isEnabled(context, "notify");
        String switchstatus = isSystemNotificationEnabled ? "1" : "0";
        params.put("switchstatus", switchstatus);

        params.put("province", "");
        params.put("city", "");
        params.put("country", "");
        // This is added last, so any keys it returns overwrite the same keys set above.
        params.putAll(AppInfo.getAppInfoMap(context));

        HttpClient.post("https://statlog.example/log/noticeup", params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onFailure(int statusCode, String msg) {
            }
        }, true);
    }
}
