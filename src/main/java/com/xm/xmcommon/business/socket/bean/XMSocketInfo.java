package com.xm.xmcommon.business.socket.bean;

import okhttp3.WebSocket;

/**
 * One socket of XMWebSocketManager: its address, state (0 unknown, 1 connecting, 2 open, 3 closed
 * or failed) and the open WebSocket.
 */
public class XMSocketInfo {

    private String socketAddress;
    private volatile int state;
    private WebSocket webSocket;

    public String getSocketAddress() {
        return socketAddress;
    }

    public void setSocketAddress(String socketAddress) {
        this.socketAddress = socketAddress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }
}
