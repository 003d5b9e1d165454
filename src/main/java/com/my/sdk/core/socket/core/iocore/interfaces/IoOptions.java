package com.my.sdk.core.socket.core.iocore.interfaces;



import java.nio.ByteOrder;

/**
 * 基本属性，如：协议类，是否长连接，读写缓冲区大小及字节序
 */
public interface IoOptions {
    /**
     * 获取包头长度
     * @return
     */
    public int getHeadLength();

    /**
     * 获取协议类
     * @return
     */
    public com.my.sdk.core.socket.core.a.a getCodec();

    /**
     * 获取是否长连接
     * @return
     */
    public boolean isKeepAlive();


    /**
     * 获取写入缓冲区大小
     * @return
     */
    int getWriteBufferSize();

    /**
     * 获取读取字节序
     * @return
     */
    public ByteOrder getReadByteOrder();


    /**
     * 获取写入字节序
     * @return
     */
    public ByteOrder getWriteByteOrder();

    /**
     * 获取读取缓冲区大小
     * @return
     */
    int getReadBufferSize();
}
