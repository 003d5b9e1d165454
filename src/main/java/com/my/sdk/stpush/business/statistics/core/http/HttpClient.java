package com.my.sdk.stpush.business.statistics.core.http;

import java.util.Map;

/**
 * HTTP客户端接口
 */
public interface HttpClient<T> {

    /**
     * 发起HTTP GET请求
     *
     * @param url
     * @param params
     * @param callback
     */
    void requestGet(String url, Map<String, String> params, HttpCallback<T> callback);

    /**
     * 发起HTTP POST请求
     *
     * @param url
     * @param params
     * @param callback
     */
    void requestPost(String url, Map<String, String> params, HttpCallback<T> callback);

    /**
     * 发起请求
     *
     * @param url
     * @param body
     * @param header
     * @param callback
     */
    void requestWithBody(String url, String body, Map<String, String> header, HttpCallback<T> callback);
}
