package com.lannonex.assassin.web.contract;

/**
 * @类名：ValueCallback
 * @描述：值回调监听
 */
public interface ValueCallback<T> {
    /**
     * 返回结果值。
     *
     * @param value
     */
    void onResult(T value);
}
