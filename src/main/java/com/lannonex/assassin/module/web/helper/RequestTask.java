/*
 * Validates a page's network request before handing it to ConfigApi, with RequestCallback relaying
 * the reply.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.net.config.ConfigApi;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.util.DeviceUtils;

import org.json.JSONObject;

class RequestTask implements Runnable {
    final JsApi jsApi;
    final JSONObject args;
    final ResultCallback callback;

    RequestTask(JsApi jsApi, JSONObject args, ResultCallback callback) {
        this.jsApi = jsApi;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSRequestConfig config = JSRequestConfig.parse(this.args);
        // A config that fails to parse gives a plain error; a blank URL or method gives -40000.
        if (DeviceUtils.isNull(config)) {
            jsApi.callError(callback);
        } else if (DeviceUtils.isBlankString(config.getUrl()) || DeviceUtils.isBlankString(config.getMethod())) {
            jsApi.callError(callback, -40000);
        } else {
            UserSession session = UserSession.getInstance();
            // Requests that ask for an online check fail with -10001 when no user is logged in.
            if (config.isCheckOnline() && !session.isLoggedIn()) {
                jsApi.callError(callback, -10001);
            } else if (!config.isNeedCommonParams() || !config.isUploadJsonDirect()) {
                ConfigApi.getInstance().handleJsRequest(config, new RequestCallback(this));
            } else {
                jsApi.callError(callback, -40001);
            }
        }
    }
}
