package com.my.sdk.stpush.business.report2;

import android.content.Context;

import com.my.sdk.core.http.request.callback.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.base.DeviceInfoHelper;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.http.RequestParams;
import com.my.sdk.stpush.common.http.ServerUrls;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.inner.uploads.ReportUploader;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.support.utils.ManifestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 回执上报 to the push server: "1" a message arrived, "3" a notification was clicked, the
 * pass-through statistics the app reports, "start" an app start and "version" a new app version.
 */
public final class ReportSender {

    private static final String KEY_VERSION = "com_my_sdk_stpush_reported_app_version";

    private ReportSender() {
    }

    public static void reportMsg(String type, Msg msg) {
        if (CommonUtils.isEmpty(msg)) {
            return;
        }
        report(PushSession.getInstance().getPreferredContext(), type, String.valueOf(msg.getCode()));
    }

    public static void reportAppStart(Context context) {
        report(context, "start", "");
    }

    /** reports the app's version when it differs from the one reported last */
    public static void reportVersionChange(Context context) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        String version = ManifestUtils.getVersionName(context);
        if (version.equals(AppSettings.getSetting(context, KEY_VERSION))) {
            return;
        }
        AppSettings.putSetting(context, KEY_VERSION, version);
        report(context, "version", version);
    }

    static void report(Context context, String type, String msgId) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(type)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RequestParams.fillMap(params);
        params.put("clientId", PushSession.getInstance().getCid(context));
        params.put("customerAppKey", ManifestUtils.getMetaData(context, "STPUSH_APP_KEY"));
        params.put("type", type);
        params.put("msgId", msgId);
        params.put("ts", DeviceInfoHelper.getRequestId());
        ReportUploader.getInstance3().sendReport(ServerUrls.URL_MSG_REPORT, params, new HttpCallback<String, String>() {
            @Override
            public void onSuccess(String data, String response, HttpError<String, Exception> error) {
            }

            @Override
            public void onFailure(String status, String message, HttpError<String, Exception> error, Exception e) {
                LogUtils.e("STLOG report failed " + status + " " + message);
            }
        });
    }
}
