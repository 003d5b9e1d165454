package com.my.sdk.stpush.business.statistics.core.http;

/**
 * HTTP回调接口（HTTP请求错误回调）
 */
public interface ErrorCallback {

    /**
     * HTTP请求错误回调方法
     *
     * @param code     错误码
     * @param errorMsg 错误消息
     */
    void onError(int code, String errorMsg);
}
