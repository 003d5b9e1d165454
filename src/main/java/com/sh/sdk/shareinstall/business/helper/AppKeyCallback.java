/*
 * Turns the server's appkey check response into one success or failure call on the listener. The
 * calls go through the AppKeyVerifier that made the request, and that verifier tolerates a null
 * listener.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.http.ResponseCallback;
import com.sh.sdk.shareinstall.support2.StringUtils;
import com.sh.sdk.shareinstall.listener.KeyStatusListener;

import org.json.JSONObject;

class AppKeyCallback extends ResponseCallback.StringCallback {
    private final AppKeyVerifier verifier;
    private final KeyStatusListener listener;

    AppKeyCallback(AppKeyVerifier verifier, KeyStatusListener listener) {
        this.verifier = verifier;
        this.listener = listener;
    }

    @Override
    public void onError(int code, final String message) {
        verifier.notifyFail(listener, "onFailure:" + message);
    }

    @Override
    public void onSuccess(String str) {
        try {

            String result = StringUtils.convert(str);

            JSONObject json = new JSONObject(result);
            String status = json.optString("status");

            // Success needs both a true appkey flag and status 0; status 0 with a false or absent
            // flag gets the generic failure message. Statuses 1 and -1 to -4 each map to their own
            // message, and any other status also gets the generic one.
            if (json.optBoolean("appkey") && "0".equals(status)) {
                verifier.notifySuccess(listener);
            } else if ("1".equals(status)) {
                verifier.notifyFail(listener, "包名与appkey不一致");
            } else if ("-1".equals(status)) {
                verifier.notifyFail(listener, "系统错误");
            } else if ("-2".equals(status)) {
                verifier.notifyFail(listener, "没有上传apk包到官网控制台");
            } else if ("-3".equals(status)) {
                verifier.notifyFail(listener, "apk包中没有填写appkey");
            } else if ("-4".equals(status)) {
                verifier.notifyFail(listener, "appkey已过期");
            } else {
                verifier.notifyFail(listener, "appkey校验失败");
            }

        } catch (Exception e) {
            // Invalid JSON or a conversion failure becomes a failure that carries the exception
            // message, which may be null.
            verifier.notifyFail(listener, e.getMessage());
        }
    }
}
