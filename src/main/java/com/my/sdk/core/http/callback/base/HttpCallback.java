package com.my.sdk.core.http.callback.base;

import com.my.sdk.core.http.simple.HttpError;

/**
 * 结果回调: V is the parsed result, K the raw answer.
 */
public abstract class HttpCallback<K, V> {

    public abstract void onResponse(V data, K response, HttpError<K, Exception> error);

    /** the server answered with an error; by default a failure */
    public void onResponseError(HttpError<K, Exception> error, String response) {
        onRequestFailed(error == null ? "" : String.valueOf(error.getCode()), response, error, null);
    }

    public void onRequestFailed(String status, String message, HttpError<K, Exception> error, Exception e) {
    }
}
