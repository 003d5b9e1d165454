/*
 * Holds the head bytes and body bytes of one message received from the socket as two separate
 * arrays. The setters store the array references they are given.
 */
package com.my.sdk.core.socket.core.pojo;

import java.io.Serializable;

/**
 * socket接收到的原始数据
 */
public final class OriginalData implements Serializable {
    /**
     * 头字节
     */
    private byte[] mHeadBytes;

    /**
     * 体字节
     */
    private byte[] mBodyBytes;

    /**
     * Returns the array exactly as it was stored, or null if setHeadBytes was never called.
     */
    public byte[] getHeadBytes() {
        return mHeadBytes;
    }

    public void setHeadBytes(byte[] mHeadBytes) {
        this.mHeadBytes = mHeadBytes;
    }

    public byte[] getBodyBytes() {
        return mBodyBytes;
    }

    public void setBodyBytes(byte[] mBodyBytes) {
        this.mBodyBytes = mBodyBytes;
    }

}
