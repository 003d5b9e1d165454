package com.my.sdk.core.http.request.callback;

import com.my.sdk.core.http.simple.HttpError;

/**
 * 请求结果回调 in success/failure form: onResponse arrives as onSuccess, a failure as onFailure,
 * which hands on to onError unless overridden.
 */
public abstract class HttpCallback<K, V> extends com.my.sdk.core.http.callback.base.HttpCallback<K, V> {

    public abstract void onSuccess(V data, K response, HttpError<K, Exception> error);

    public void onFailure(K status, String message, HttpError<K, Exception> error, Exception e) {
        onError(status, message, error, e);
    }

    public void onError(K status, String message, HttpError<K, Exception> error, Exception e) {
    }

    @Override
    public final void onResponse(V data, K response, HttpError<K, Exception> error) {
        onSuccess(data, response, error);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onRequestFailed(String status, String message, HttpError<K, Exception> error, Exception e) {
        onFailure((K) status, message, error, e);
    }
}
