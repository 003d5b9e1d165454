package com.my.sdk.core.socket.core.a;

import java.nio.ByteOrder;

/**
 * 包头协议: how long a packet header is, and the body length it announces.
 */
public interface a {

    /** body length given by the header */
    int a(byte[] head, ByteOrder order);

    /** header length in bytes */
    int a();
}
