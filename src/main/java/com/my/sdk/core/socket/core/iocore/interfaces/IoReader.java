package com.my.sdk.core.socket.core.iocore.interfaces;

import java.io.InputStream;

/**
 * Contract for the component that pulls bytes off a connected socket's input stream; it is bound
 * to one options type T and receives its settings through setConfig.
 */
public interface IoReader<T extends IoOptions> {
    /**
     * 启动次读取工具
     */
    public void start();

    /**
     * 为次读取工具绑定配置 {@link IoOptions ioOptions}
     *
     * @param ioOptions 核心IO配置基本参数
     */
    public void setConfig(T ioOptions);

    /**
     * 读取
     *
     * @param inputStream socket获取的实时输入文件流,socket对象连接成功并己经调用输入流
     * @param callback    回调业务代码
     */
    public void read(InputStream inputStream, IoCallback callback);

    /**
     * 停止IOReader
     *
     * @throws RuntimeException
     */
    public void stop() throws RuntimeException;
}
