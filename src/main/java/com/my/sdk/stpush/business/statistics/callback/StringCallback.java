/*
 * Callback that delivers a single string result through onResult.
 */
package com.my.sdk.stpush.business.statistics.callback;

/**
 * 结果回调接口（字符串方式）
 */
public interface StringCallback {

    void onResult(String result);
}
