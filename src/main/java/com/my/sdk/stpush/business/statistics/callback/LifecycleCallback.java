/*
 * Callback for lifecycle events: start and end, each with or without string content, plus cancel
 * and finish.
 */
package com.my.sdk.stpush.business.statistics.callback;

/**
 * 生命周期回调接口（字符串方式）
 */
public interface LifecycleCallback {

    void onCancel();

    void onStart();

    void onStart(String startContent);

    void onEnd();

    void onFinish();

    void onEnd(String endContent);

}
