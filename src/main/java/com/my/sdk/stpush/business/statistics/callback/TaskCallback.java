package com.my.sdk.stpush.business.statistics.callback;

/**
 * 任务执行接口
 */
public interface TaskCallback {
    /**
     * 执行（无回调）
     */
    void execute();

    /**
     * 执行（有回调）
     *
     * @param callback 生命周期回调
     */
    void execute(LifecycleCallback callback);
}
