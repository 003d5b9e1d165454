package com.my.sdk.stpush.business.statistics.core.http;

/**
 * HTTP回调接口（包含HTTP请求结果回调和HTTP请求错误回调）
 */
public interface HttpCallback<T> extends ErrorCallback {

    /**
     * HTTP请求结果回调方法
     *
     * @param result 请求结果
     */
    void onResult(T result);

}
