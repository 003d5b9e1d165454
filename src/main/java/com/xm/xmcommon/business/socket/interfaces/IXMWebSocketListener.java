package com.xm.xmcommon.business.socket.interfaces;

/**
 * Events of one socket kept by XMWebSocketManager; messages arrive decoded.
 */
public interface IXMWebSocketListener {
    void onOpen();

    void onMessage(String body);

    void onClosed();

    void onFailure();
}
