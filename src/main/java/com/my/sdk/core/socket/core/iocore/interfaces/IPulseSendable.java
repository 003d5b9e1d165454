package com.my.sdk.core.socket.core.iocore.interfaces;

/**
 * 心跳代码
 */
public interface IPulseSendable extends ISendable {
}
