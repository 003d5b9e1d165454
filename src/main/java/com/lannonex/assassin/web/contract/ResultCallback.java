package com.lannonex.assassin.web.contract;

/**
 * @类名：ResultCallback
 */
public interface ResultCallback<T> {
    /**
     * 成功返回
     *
     * @param dt
     */
    void onSuccess(T dt);

    /**
     * 失败返回
     *
     * @param msg
     */
    void onError(T msg);

    /**
     * 完成。
     */
    void complete();
}
