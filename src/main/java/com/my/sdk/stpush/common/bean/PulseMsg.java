package com.my.sdk.stpush.common.bean;

import com.my.sdk.core.socket.core.iocore.interfaces.IPulseSendable;
import com.my.sdk.stpush.common.socket.ProtocolCode;

/**
 * 心跳包: a header with the pulse command and no body.
 */
public class PulseMsg extends SocketMsg implements IPulseSendable {

    public PulseMsg() {
        super(null, ProtocolCode.CMD_PULSE);
    }
}
