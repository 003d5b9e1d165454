package com.my.sdk.core.socket.client.sdk;

import com.my.sdk.core.socket.client.sdk.client.ConnectionInfo;
import com.my.sdk.core.socket.client.sdk.client.c.c;

import java.util.HashMap;
import java.util.Map;

/**
 * 长连接入口: one client per host and port, so a reconnect reuses the client it had.
 */
public final class a {

    private static final Map<ConnectionInfo, c> CLIENTS = new HashMap<>();

    private a() {
    }

    public static synchronized c a(ConnectionInfo info) {
        c client = CLIENTS.get(info);
        if (client == null) {
            client = new c(info);
            CLIENTS.put(info, client);
        }
        return client;
    }
}
