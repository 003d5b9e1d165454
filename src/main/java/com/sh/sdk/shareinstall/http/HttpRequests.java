/*
 * Static POST helpers that build an HttpRequest whose constructor submits the request; results
 * arrive only through the callback.
 */
package com.sh.sdk.shareinstall.http;

import java.util.Map;

public class HttpRequests {


    public static void post(String url, Map<String, String> paramsMap, ResponseCallback callback, boolean gzip) {
        // Sends no extra headers.
        postWithBody(url, paramsMap, null, callback, gzip);
    }


    public static void postWithBody(String url, Map<String, String> paramsMap, Map<String, String> headersMap, ResponseCallback callback, boolean gzip) {
        new HttpRequest("POST", url, paramsMap, headersMap, callback, gzip);
    }

}
