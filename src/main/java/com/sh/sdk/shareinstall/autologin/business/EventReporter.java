package com.sh.sdk.shareinstall.autologin.business;

import android.content.Context;

import com.sh.sdk.shareinstall.http.HttpRequests;
import com.sh.sdk.shareinstall.http.ResponseCallback;
import com.sh.sdk.shareinstall.support2.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each step of a carrier login (operator "1" telecom, "2" mobile, "3" unicom; event
 * 10001 pre-login start, 10002 its result, 10003 auth page opened, ...) to the statistics log,
 * with a status ("0" ok, "1" failed) and the carrier's code when there is one.
 */
public class EventReporter {

    static final String URL = "https://statlog.example/log/autologin";

    public static void report(Context context, String operatorType, String event) {
        report(context, operatorType, event, "", "");
    }

    public static void report(Context context, String operatorType, String event, String status) {
        report(context, operatorType, event, status, "");
    }

    public static void report(Context context, String operatorType, String event, String status, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", ContextUtils.getAppKey(context));
        params.put("pkg", ContextUtils.getPackageName(context));
        params.put("op", operatorType);
        params.put("event", event);
        params.put("status", status == null ? "" : status);
        params.put("sign", sign == null ? "" : sign);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        HttpRequests.post(URL, params, new ResponseCallback.StringCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
            }
        }, true);
    }
}
