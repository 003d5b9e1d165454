package com.my.sdk.core.socket.core.iocore.interfaces;

import java.io.Serializable;

/**
 * socket写入工具
 */
public interface ISendable extends Serializable {

    /**
     * 将传入内容转为字节数组
     * @return
     */
    byte[] parse();
}
