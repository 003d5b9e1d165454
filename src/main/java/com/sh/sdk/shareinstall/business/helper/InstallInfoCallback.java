/*
 * Interprets the install query response for InstallInfoRequester. Status 0 reports the normalised
 * cus value; any other status, an unparseable body or a transport error reports an empty result.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.http.ResponseCallback;
import com.sh.sdk.shareinstall.support2.StringUtils;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

import org.json.JSONObject;

class InstallInfoCallback extends ResponseCallback.StringCallback {
    private final InstallInfoRequester installer;
    private final Context context;
    private final AppGetInstallListener listener;

    InstallInfoCallback(InstallInfoRequester installer, Context context, AppGetInstallListener listener) {
        this.installer = installer;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // An error ends in the same path as an empty success, so the channel store is also written
        // with an empty value.
        installer.finishInstall(context, "", listener);
    }

    @Override
    public void onSuccess(String str) {
        String result = StringUtils.convert(str);
        try {
            JSONObject json = new JSONObject(result);
            String status = json.optString("status");
            if ("0".equals(status)) {
                String cus = json.optString("cus");
                // A blank cus becomes an empty string instead of being normalised, so the listener
                // receives "" for it.
                cus = StringUtils.isBlank(cus) ? "" : StringUtils.normalize(cus);
                installer.finishInstall(context, cus, listener);
            } else {
                installer.finishWithEmpty(context, listener);
            }
        } catch (Exception e) {
            installer.finishWithEmpty(context, listener);
        }
    }
}
