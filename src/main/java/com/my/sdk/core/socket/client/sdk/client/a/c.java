package com.my.sdk.core.socket.client.sdk.client.a;

import com.my.sdk.core.socket.client.sdk.client.ConnectionInfo;
import com.my.sdk.core.socket.core.iocore.interfaces.IPulseSendable;
import com.my.sdk.core.socket.core.iocore.interfaces.ISendable;
import com.my.sdk.core.socket.core.pojo.OriginalData;

/**
 * 长连接事件接收器; every event is a no-op unless overridden.
 */
public abstract class c {

    /** connected */
    public void a(ConnectionInfo info, String action) {
    }

    /** disconnected: e is null when the client disconnected on purpose */
    public void b(ConnectionInfo info, String action, Exception e) {
    }

    /** the connection could not be made */
    public void a(ConnectionInfo info, String action, Exception e) {
    }

    /** a packet was read */
    public void a(ConnectionInfo info, String action, OriginalData data) {
    }

    /** a pulse was sent */
    public void a(ConnectionInfo info, IPulseSendable pulse) {
    }

    /** a packet was written */
    public void a(ConnectionInfo info, String action, ISendable sendable) {
    }
}
