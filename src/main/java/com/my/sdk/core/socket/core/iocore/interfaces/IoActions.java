package com.my.sdk.core.socket.core.iocore.interfaces;

/**
 * 核心IO行为常量
 */
public interface IoActions {
    /**
     * 读出成功回调
     */
    public String ACTION_READ_COMPLETE = "action_read_complete";

    /**
     * 写入成功回调
     */
    public String ACTION_WRITE_COMPLETE = "action_write_complete";

    /**
     * 心跳请求
     */
    public String ACTION_PULSE_REQUEST = "action_pulse_request";
}
