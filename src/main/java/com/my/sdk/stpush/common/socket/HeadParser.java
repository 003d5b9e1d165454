package com.my.sdk.stpush.common.socket;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 和长连接约定的包头格式
 */
public class HeadParser implements com.my.sdk.core.socket.core.a.a {

    public HeadParser() {
    }

    /**
     * Returns the body length from the first two header bytes as an unsigned short, so lengths up
     * to 65535 read as positive; returns 0 when the header is short.
     */
    @Override
    public int a(byte[] head, ByteOrder order) {
        if (head != null && head.length >= a()) {
            ByteBuffer bodyLengthBuffer = ByteBuffer.wrap(head);
            bodyLengthBuffer.order(order);
            return bodyLengthBuffer.getShort() & 0xFFFF;
        } else {
            return 0;
        }
    }

    /**
     * Fixed header size; it must match ProtocolCode.HEAD_LENGTH.
     */
    @Override
    public int a() {
        //包头的格式为:1-2:包体长度;3-4:保留;5-6:协议类型;7-8:gzip标识
        return 8;
    }


}
