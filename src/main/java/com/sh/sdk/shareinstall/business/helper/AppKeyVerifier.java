/*
 * Sends the app key, package name, SDK version and OS version to a check URL supplied by the
 * caller. AppKeyCallback then reports the verdict by calling back into the notify helpers here.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.http.HttpRequests;
import com.sh.sdk.shareinstall.support2.ContextUtils;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.listener.KeyStatusListener;

import java.util.HashMap;

public class AppKeyVerifier {
    public void checkAppKey(Context context, String appKey, String checkUrl, KeyStatusListener listener) {
        // Without a context the package name cannot be read, so the check fails at once and no
        // request is sent.
        if (ObjectUtils.isNull(context)) {
            notifyFail(listener, "context 为空");
            return;
        }

        HashMap<String, String> parmas = new HashMap<>();

        parmas.put("appkey", appKey);

        parmas.put("applicationid", ContextUtils.getPackageName(context));

        parmas.put("v", "1.3.5");

        parmas.put("os", "android" + ContextUtils.getSystemVersion());

        HttpRequests.post(checkUrl, parmas, new AppKeyCallback(this, listener), true);

    }

    /**
     * Both notify helpers skip a null listener, so callers may pass none.
     */
    final void notifySuccess(KeyStatusListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    final void notifyFail(KeyStatusListener listener, String msg) {
        if (listener != null) {
            listener.onFail(msg);
        }
    }
}
