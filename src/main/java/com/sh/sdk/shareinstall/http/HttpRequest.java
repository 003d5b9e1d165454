/*
 * Starts an asynchronous HTTP request as a side effect of construction: after checking the
 * internet permission it submits a GetTask or PostTask to TaskExecutor. Those tasks call back into
 * this object to build the query URL, the request body and the content type. Params and a raw body
 * are alternatives; a non-null params map wins in both buildBody and resolveContentType.
 */
package com.sh.sdk.shareinstall.http;

import android.net.Uri;
import android.text.TextUtils;

import com.leo.Codec;
import com.sh.sdk.shareinstall.init.SdkEnvironment;
import com.sh.sdk.shareinstall.session.TaskExecutor;
import com.sh.sdk.shareinstall.support2.ContextUtils;
import com.sh.sdk.shareinstall.support2.ObjectUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class HttpRequest {


    HttpRequest(String method, String url, Map<String, String> params, Map<String, String> headers, ResponseCallback callback, boolean gzip) {

        // Without the permission the callback gets an empty response, which ends as onError with
        // code 0 and an empty message.
        if (!ContextUtils.hasInternetPermission(SdkEnvironment.getInstance().getContext())) {
            deliverEmpty(callback);
            return;
        }


        // Only "GET" and "POST" are handled; any other method string submits nothing and the
        // callback is never invoked.
        switch (method) {

            case "GET":

                startGet(url, params, headers, callback);

                break;
            case "POST":

                // The raw-body argument is null here, so only params can supply the body of POSTs
                // started through this constructor.
                startPost(url, params, null, headers, callback, gzip);

                break;
        }


    }

    private void deliverEmpty(ResponseCallback callback) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        callback.deliverResponse(new HttpResponse());
    }


    private void startGet(String url, Map<String, String> params, Map<String, String> headers, ResponseCallback callback) {
        TaskExecutor.submit(new GetTask(this, url, params, headers, callback));
    }

    private void startPost(String url, Map<String, String> params, String body, Map<String, String> headers, ResponseCallback callback, boolean gzip) {
        TaskExecutor.submit(new PostTask(this, url, params, body, gzip, headers, callback));
    }


    /**
     * Appends "key=value&" per entry and drops the last character. For example, {a=1,b=2} gives
     * url?a=1&b=2, and an empty map gives url unchanged. Keys and values go in URL-encoded, in map
     * iteration order.
     */
    String appendQuery(String url, Map<String, String> paramsMap) {

        if (null != paramsMap) {

            String queryUrl = url + "?";

            for (String key : paramsMap.keySet()) {

                queryUrl += Uri.encode(key) + "=" + Uri.encode(paramsMap.get(key)) + "&";
            }

            queryUrl = queryUrl.substring(0, queryUrl.length() - 1);

            return queryUrl;

        }

        return url;

    }


    final String buildBody(Map<String, String> params, String body, boolean gzip) {

        // With gzip set, params are first passed through Codec.encodeParams and the resulting map
        // is form-encoded.
        if (null != params) {

            if (gzip) {
                params = Codec.encodeParams(params);
            }

            return encodeForm(params);
        }


        if (!TextUtils.isEmpty(body)) {
            if (gzip) {
                try {
                    // If encoding or JSON parsing throws, body keeps its original value and is
                    // sent as given.
                    body = new JSONObject(Codec.encodeJson(body)).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return body;
        }

        // With neither params nor body the result is null, and doPost then writes no body.
        return null;
    }

    /**
     * Joins entries as key=value with '&' using URLEncoder, which writes spaces as '+', e.g.
     * {a=1,b=x y} gives a=1&b=x+y. Any exception during encoding makes the result null.
     */
    private String encodeForm(Map<String, String> paramsMap) {

        boolean first = true;

        StringBuilder stringBuilder = new StringBuilder();

        try {

            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();

            while (iterator.hasNext()) {

                Map.Entry<String, String> next = iterator.next();
                if (first) {
                    first = false;
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(URLEncoder.encode(next.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(next.getValue(), "UTF-8"));

            }
            return stringBuilder.toString();

        } catch (Exception e) {

        }
        return null;
    }

    String resolveContentType(Map<String, String> params, String body) {
        if (null != params) {
            // Form params get no explicit Content-Type from here; a non-empty raw body is labeled
            // UTF-8 JSON.
            return null;
        }
        if (!TextUtils.isEmpty(body)) {
            return "application/json;charset=utf-8";
        }
        return null;
    }
}
