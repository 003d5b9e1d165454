/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent; the QQ app is a host that can't be
 * had). Each share or login call hands its parameters to the QQ app (package
 * com.tencent.mobileqq) as an activity started for a result; the app's answer comes back as that
 * activity result, and handleResultData turns it into the listener's call: the result intent's
 * extra "result" is "complete" (its other extras become the JSON response), "cancel", or an
 * error with "error_code" and "error_msg". Without the QQ app the listener hears an error at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE_TO_QQ = "shareToQQ";
    public static final String ACTION_SHARE_TO_QZONE = "shareToQzone";
    public static final String ACTION_PUBLISH_TO_QZONE = "publishToQzone";
    public static final String ACTION_LOGIN = "login";
    public static final int REQUEST_SHARE = 10103;
    public static final int REQUEST_QZONE = 10104;
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, ACTION_SHARE_TO_QQ, params, REQUEST_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, ACTION_SHARE_TO_QZONE, params, REQUEST_QZONE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, ACTION_PUBLISH_TO_QZONE, params, REQUEST_QZONE, listener);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        request(activity, ACTION_LOGIN, params, REQUEST_LOGIN, listener);
    }

    private void request(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            listener.onError(new UiError(-6, "QQ is not installed", String.valueOf(e)));
        }
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        String result = data.getStringExtra("result");
        if ("complete".equals(result)) {
            JSONObject json = new JSONObject();
            Bundle extras = data.getExtras();
            try {
                for (String key : extras.keySet()) {
                    json.put(key, extras.get(key));
                }
            } catch (Exception ignored) {
            }
            listener.onComplete(json);
        } else if ("cancel".equals(result)) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        }
        return true;
    }

    public void releaseResource() {
    }
}
