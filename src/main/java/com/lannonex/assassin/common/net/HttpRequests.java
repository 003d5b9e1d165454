/*
 * Sends the app's requests with a shared set of common parameters merged in. Each method takes
 * CommonParams' map, copies the caller's params over it so caller values win on duplicate keys,
 * and hands the result to HttpHelper. The get and postFormWithoutAppInfo methods remove the
 * "appinfolist" key first.
 */
package com.lannonex.assassin.common.net;

import com.renveza.common.net.RequestCallback;
import com.lannonex.assassin.http.HttpHelper;

import java.util.Map;

public class HttpRequests {
    public static void get(String url, RequestCallback callback) {
        get(url, null, callback);
    }

    public static void post(String url, RequestCallback callback) {
        post(url, null, callback);
    }

    public static void postFormWithoutAppInfo(String url, Map params, RequestCallback callback) {
        Map<String, String> commonParams = CommonParams.getCommonParams();
        if (params != null && !params.isEmpty()) {
            commonParams.putAll(params);
        }
        commonParams.remove("appinfolist");
        HttpHelper.postForm(url, commonParams, callback);
    }

    /**
     * This also goes through postBpSign; it differs from post only by dropping "appinfolist".
     */
    public static void get(String url, Map params, RequestCallback callback) {
        Map<String, String> commonParams = CommonParams.getCommonParams();
        if (params != null && !params.isEmpty()) {
            commonParams.putAll(params);
        }
        commonParams.remove("appinfolist");
        HttpHelper.postBpSign(url, commonParams, callback);
    }

    public static void post(String url, Map params, RequestCallback callback) {
        Map<String, String> commonParams = CommonParams.getCommonParams();
        if (params != null && !params.isEmpty()) {
            commonParams.putAll(params);
        }
        HttpHelper.postBpSign(url, commonParams, callback);
    }
}
