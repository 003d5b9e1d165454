package com.my.sdk.stpush.common.bean.source;

/**
 * ACK消息维护：
 * ----------------------------------------------------------
 * ACK_NONE        0       默认值
 * <p>
 * ACK_SENT        1       ACK回执发送
 * <p>
 * ACK_FAILED      2       ACK回执发送失败
 * <p>
 * ============================================================
 */
public interface AckKind {

    /**
     * Zero is the default value before any ACK is sent.
     */
    int ACK_NONE = 0;

    int ACK_SENT = 1;

    int ACK_FAILED = 2;

}
