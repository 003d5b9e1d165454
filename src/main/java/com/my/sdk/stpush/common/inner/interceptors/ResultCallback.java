package com.my.sdk.stpush.common.inner.interceptors;

/**
 * T is the success payload, Q the correlation value passed back on both paths.
 */
public interface ResultCallback<T, Q> {

    void onSuccess(T t, Q res);

    void onFailure(int code, String msg, Q res);
}
