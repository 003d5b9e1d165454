package com.my.sdk.core.socket.core.iocore.interfaces;

import java.io.Serializable;

/**
 * Receives results from the IO core: onData carries an action key with a serializable payload,
 * onMessage a plain text notice.
 */
public interface IoCallback {
    /**
     * 数据返回
     *
     * @param action
     * @param data
     */
    void onData(String action, Serializable data);

    /**
     * 消息返回
     *
     * @param call
     */
    public void onMessage(String call);
}
