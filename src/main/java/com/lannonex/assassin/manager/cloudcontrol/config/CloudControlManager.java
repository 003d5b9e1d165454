/*
 * Fetches remote settings and server time, and runs HTTP requests described by a JSRequestConfig.
 * The settings and timestamp calls go through HttpClient and report through CallbackNotifier.
 * request checks the method, then doRequest merges common parameters with the config's parameters,
 * clamps retries, picks a signing type and sends through HttpRequests. A response whose code is
 * "107" logs the user out and opens login instead of reaching the callback.
 */
package com.lannonex.assassin.manager.cloudcontrol.config;

import com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton;
import com.renveza.common.AppGlobals;
import com.renveza.common.http.HttpCallback;
import com.renveza.common.http.HttpRequests;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.common.net.HttpClient;
import com.lannonex.assassin.common.net.NetCallback;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.common.params.SessionTimer;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.manager.cloudcontrol.bean.ServerControl;
import com.lannonex.assassin.module.resdownload.helper.CallbackNotifier;
import com.lannonex.assassin.module.web.helper.JSRequestConfig;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.StringUtils2;

import java.util.Map;

import org.json.JSONObject;

public class CloudControlManager extends BaseSingleton {

    public static CloudControlManager getInstance() {
        return obtain(CloudControlManager.class);
    }

    /**
     * The callback only ever receives success. A null settings result and a network failure both
     * yield false, so callers cannot tell "off" from "unreachable".
     */
    public void fetchCheckMode(final ResultCallback<Boolean> callback) {
        HttpClient.request("https://config-api.example/config/settings", new NetCallback<ServerControl>() {
            @Override
            public void onSuccess(ServerControl result, BaseServer baseServer, String originResult) {
                if (AppUtils.isNull(result)) {
                    CallbackNotifier.notifySuccess(callback, false);
                    return;
                }
                // Stored before notifying, so the pref is already updated when the callback runs.
                AppPrefs.putOpenVipCloseAdTipsNum(result.getVideoBuyVipBtn());
                CallbackNotifier.notifySuccess(callback, result.isCheckMode());
            }

            @Override
            public void onFailure(String code, String msg) {
                CallbackNotifier.notifySuccess(callback, false);
            }
        });
    }

    public void fetchTimestamp(final ResultCallback<String> callback) {
        HttpClient.execute("https://config-api.example/common/ts", null, new NetCallback<String>() {
            @Override
            public void onSuccess(String result, BaseServer baseServer, String originResult) {
                // A blank timestamp is a failure carrying the server's code and message. A valid
                // one is saved to SessionTimer before the callback sees it.
                if (AppUtils.isInvalidString(result)) {
                    CallbackNotifier.notifyFailure(callback, baseServer.code, baseServer.msg);
                } else {
                    SessionTimer.saveRequestTimes(AppGlobals.getContext(), result);
                    CallbackNotifier.notifySuccess(callback, result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Transport failures carry an empty code and only the message.
                CallbackNotifier.notifyFailure(callback, "", msg);
            }
        });
    }

    /**
     * Null-checking helpers used by the request path; the fetch methods use CallbackNotifier
     * instead.
     */
    private void notifyFailure(ResultCallback callback, String errorCode, String errorMsg) {
        if (AppUtils.isNull(callback)) return;
        callback.onFailure(errorCode, errorMsg);
    }

    private void notifyResult(ResultCallback callback, String result) {
        if (AppUtils.isNull(callback)) return;
        callback.onSuccess(result);
    }

    /**
     * The method is matched ignoring case, so "POST" or "Get" work. Any other value fails with an
     * empty code and message, and nothing is sent.
     */
    public void request(JSRequestConfig config, final ResultCallback<String> callback) {
        if (AppUtils.isNull(config)) {
            notifyFailure(callback, "", "");
            return;
        }

        String casedMethod = config.getMethod();
        if (StringUtils2.isEqualIgnoreCase(casedMethod, "post")) {
            doRequest("post", config, callback);
        } else if (StringUtils2.isEqualIgnoreCase(casedMethod, "get")) {
            doRequest("get", config, callback);
        } else {
            notifyFailure(callback, "", "");
        }
    }

    private void doRequest(String method, JSRequestConfig config, final ResultCallback<String> callback) {
        if (AppUtils.isNull(config) || AppUtils.isEmptyString(config.getUrl())) {
            notifyFailure(callback, "", "");
            return;
        }

        // Defaults to post when called with no valid method; request always passes "post" or
        // "get".
        if (AppUtils.isInvalidString(method)) method = "post";
        String url = config.getUrl();
        Map<String, String> params = config.getParamMap();
        Map<String, String> commonParams = CommonParams.getCommonParams();
        int maxLimit = 3;
        // The retry count is clamped to 0..3: a configured 5 becomes 3, and -2 becomes 0.
        int retries = Math.max(0, config.getRetryCount());
        if (retries > maxLimit) retries = maxLimit;
        if (retries <= 0) retries = 0;
        // Encrypt type 2 selects "php" signing; -1, 1 and every other value keep "java_bp_sign".
        int configEncryptType = config.getEncryptType();
        String encryptType = "java_bp_sign";

        //加密方式: 2 为 php，其余为 java_bp_sign
        switch (configEncryptType) {
            case -1:
                encryptType = "java_bp_sign";
                break;
            case 1:
                encryptType = "java_bp_sign";
                break;
            case 2:
                encryptType = "php";
                break;
        }

        // Config parameters are copied over the common ones, so a config key with the same name
        // replaces the common value.
        commonParams.putAll(params);
        HttpRequests.sendRequest(url, method, commonParams, retries, encryptType, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
               try {
                  // Business code "107" ends the session: the user is logged out, the login screen
                  // opens, and the callback is never called for this request.
                  if(StringUtils2.isEqual(new JSONObject(result).optString("code"),"107")) {
                      UserManager.getInstance().logout();
                      Navigator.openLoginWithTag(AppGlobals.getContext(), null);
                  } else {
                      notifyResult(callback, result);
                  }
               }catch (Exception e) {
                   // A body that is not JSON is passed to the callback as a success.
                   e.printStackTrace();
                   notifyResult(callback, result);
               }
            }

            @Override
            public void onFailure(String msg) {
                // HTTP failures reach the callback with an empty error code.
                notifyFailure(callback, "", msg);
            }
        });
    }

}
