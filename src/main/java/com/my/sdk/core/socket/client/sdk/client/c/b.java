package com.my.sdk.core.socket.client.sdk.client.c;

/**
 * 重连策略: this client does not reconnect on its own; the caller reconnects (STPushReceiver's
 * reconnect broadcast), so the policy only says how long a connect attempt may take.
 */
public class b {

    /** connect timeout in milliseconds */
    public int a() {
        return 10 * 1000;
    }
}
