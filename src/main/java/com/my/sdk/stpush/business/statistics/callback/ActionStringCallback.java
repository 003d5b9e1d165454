/*
 * Callback that gets either a string result through onResult or a plain signal through onAction.
 */
package com.my.sdk.stpush.business.statistics.callback;

/**
 * 状态回调接口（字符串方式）
 */
public interface ActionStringCallback {

    void onResult(String result);

    void onAction();
}
