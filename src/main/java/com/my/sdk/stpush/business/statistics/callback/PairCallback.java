/*
 * Callback that delivers one key together with its string value through onResult.
 */
package com.my.sdk.stpush.business.statistics.callback;

/**
 * 存取对（Key-Value）回调接口（字符串方式）
 */
public interface PairCallback {

    void onResult(String key, String value);
}
