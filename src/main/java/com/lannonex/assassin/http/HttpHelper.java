/*
 * Static entry points for JSON-free string HTTP calls. Each builds XMRequestParams with the
 * login-token header and sends it through HttpClientManager, then passes the result to a
 * ResultCallback. get, postForm, postBase64 and postBpSign use a 10000 ms timeout and no retries.
 * request() exposes the retry count and timeout. Retries happen only after network-level failures,
 * and each retry stamps a fresh "ts" parameter.
 */
package com.lannonex.assassin.http;

import com.google.gson.Gson;
import com.renveza.common.callback.RequestCallback;
import com.renveza.common.callback.ResultCallback;
import com.renveza.common.util.LogUtil;
import com.xm.xmcommon.base.XMParamFade;
import com.xm.xmcommon.business.http.XMRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    public static void get(String url, Map<String, String> params, ResultCallback callback) {
        send(url, "get", params, null, callback);
    }

    public static void postForm(String url, Map<String, String> params, ResultCallback callback) {
        send(url, "post", params, null, callback);
    }

    public static void postBase64(String url, Map<String, String> params, ResultCallback callback) {
        send(url, "post", params, HttpClient.ENCODE_BASE64, callback);
    }

    public static void postBpSign(String url, Map<String, String> params, ResultCallback callback) {
        send(url, "post", params, HttpClient.ENCODE_BP_SIGN, callback);
    }

    /**
     * Fixes the retry count at 0 and the timeout at 10000 ms; index 0 marks the first attempt.
     */
    private static void send(String url, String method, Map<String, String> params, String encode, ResultCallback callback) {
        doRequest(url, method, params, 0, 10000, encode, callback, 0);
    }

    /**
     * index counts attempts already retried. With retryCount 2, a network failure at index 0
     * retries at 1, then at 2, and a third failure gives 3 > 2 and reports to the callback, for
     * three attempts in total.
     */
    private static void doRequest(final String url, final String method, final Map<String, String> paramMap, final int retryCount, final long timeout, final String encode, final ResultCallback callback, final int index) {


        XMRequestParams.Builder builder = new XMRequestParams.Builder()
                .setUrl(url)
                .setParamMap(paramMap)
                .setRetryCount(retryCount);

        Map<String, String> headerMap = new HashMap<>();
        // The token is read again on every attempt, so a retry picks up a token that changed in
        // the meantime.
        headerMap.put("token", XMParamFade.getCustomParams().getLoginToken());

        builder.setHeaderMap(headerMap);

        builder.setMethod(method);

        XMRequestParams params = builder.build();
        // The callback inside runs on the main thread, because HttpClient posts it there.
        HttpClientManager.getInstance().request(timeout, params, encode, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the parameters, url and body only when LogUtil.enabled is on, which is set
                // from AppConfig.ENABLE_LOG.
                if (LogUtil.enabled) {
                    LogUtil.log("LG:http:response_success:", new Gson().toJson(paramMap) + "\n" + url + "\n" + result);
                }

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errMsg, boolean network) {
                if (LogUtil.enabled) {
                    LogUtil.log("LG:http:response_error:", new Gson().toJson(paramMap) + "\n" + url + "\n" + errMsg);
                }

                // Retries only for failures flagged as network (I/O errors from OkHttp);
                // empty-url, parse and no-body failures go straight to the callback.
                if (retryCount > 0 && network && index + 1 <= retryCount) {
                    // The map is changed in place, so the caller's map also gains the "ts" entry,
                    // and it must be a mutable map for retries to work.
                    paramMap.put("ts", System.currentTimeMillis() + "");
                    doRequest(url, method, paramMap, retryCount, timeout, encode, callback, index + 1);
                } else if (callback != null) {
                    // ResultCallback has no network flag; only the message is passed on.
                    callback.onFailure(errMsg);
                }
            }
        });
    }


    /**
     * Same as the helpers, but with caller-chosen retry count and timeout; a timeout of 0 or less
     * becomes 10000 ms in HttpClientManager.
     */
    public static void request(String url, String method, Map<String, String> paramMap, final int retryCount, final long timeout, String encode, final ResultCallback callback) {
        doRequest(url, method, paramMap, retryCount, timeout, encode, callback, 0);
    }

}
