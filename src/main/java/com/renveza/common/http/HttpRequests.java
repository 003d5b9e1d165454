/*
 * Thin wrappers that send GET and POST calls with a string parameter map through
 * XMHttpRequestManager. Each public shortcut passes through sendRequestWithEncryption, which fixes
 * the retry count at zero, so the shortcuts differ only in the method string and an optional
 * encryption type. sendRequest builds the XMRequestParams, adds the login token header and passes
 * the library's result on to the caller's HttpCallback.
 */
package com.renveza.common.http;

import android.text.TextUtils;

import com.xm.xmcommon.base.XMParamFade;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpRequests {

    /**
     * 异步发送get请求
     */
    public static void get(String url, Map<String, String> paramsMap, HttpCallback callback) {
        sendRequestWithEncryption(url, "get", paramsMap, null, callback);
    }

    /**
     * 异步发送post请求
     */
    public static void postSigned(String url, Map<String, String> paramsMap, HttpCallback callback) {
        // The sign type is later applied to both encryption and decryption, so the response is
        // expected in the same format.
        sendRequestWithEncryption(url, "post", paramsMap, "java_bp_sign", callback);
    }

    /**
     * 异步发送post请求
     */
    public static void postBase64(String url, Map<String, String> paramsMap, HttpCallback callback) {
        sendRequestWithEncryption(url, "post", paramsMap, "java_base64", callback);
    }

    /**
     * 异步发送post请求
     */
    public static void post(String url, Map<String, String> paramsMap, HttpCallback callback) {
        sendRequestWithEncryption(url, "post", paramsMap, null, callback);
    }

    /**
     * 请求带参数
     */
    private static void sendRequestWithEncryption(String url, String method, Map<String, String> paramsMap, String encryptType, HttpCallback callback) {
        // Retries are always 0 here; callers that need retries call sendRequest directly.
        sendRequest(url, method, paramsMap, 0, encryptType, callback);
    }

    /**
     * 请求
     */
    public static void sendRequest(String url, String method, Map<String, String> paramsMap, int retry, String encryptType, HttpCallback callback) {

        XMRequestParams.Builder builder = new XMRequestParams.Builder().setUrl(url).setParamMap(paramsMap).setRetryCount(retry);

        // A null or empty type, as get and post pass, leaves the builder's default encryption
        // settings untouched.
        if (!TextUtils.isEmpty(encryptType)) {
            builder.setEncryptType(encryptType).setDecryptType(encryptType);
        }

        Map<String, String> head = new HashMap<>();
        // The token is read again on every request, so a login change takes effect on the next
        // call.
        head.put("token", XMParamFade.getCustomParams().getLoginToken());
        builder.setHeaderMap(head);
        builder.setMethod(method);

        XMHttpRequestManager.request(builder.build(), new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
