package com.my.sdk.core.socket.core.iocore.interfaces;

import java.io.OutputStream;

/**
 * Contract for the component that pushes ISendable data onto a connected socket's output stream,
 * configured through setConfig with options of type T.
 */
public interface IoWriter<T extends IoOptions> {
    /**
     * 马上回写到数据
     *
     * @param sendable
     */
    void send(ISendable sendable);

    /**
     * 为发送工具绑定配置
     *
     * @param options
     */
    void setConfig(T options);

    /**
     * 写入数据
     *
     * @param outputStream 实时写入文件流
     * @param callback     核心IO回调
     */
    void write(OutputStream outputStream, IoCallback callback);

    /**
     * socket是否连接并可以使用
     *
     * @return
     * @throws RuntimeException
     */
    boolean isReady() throws RuntimeException;

    /**
     * 停止发送数据
     */
    void stop();
}
