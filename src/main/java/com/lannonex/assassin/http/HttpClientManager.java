/*
 * Lazily created singleton that hands each request to an HttpClient chosen by connect timeout. The
 * client is reused for that timeout, which lets calls with the same timeout share its connection
 * pool. The cache holds at most 10 entries and is emptied when a new timeout would make an
 * eleventh.
 */
package com.lannonex.assassin.http;

import com.renveza.common.callback.RequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpClientManager {
    private static HttpClientManager instance;
    /**
     * Keyed by connect timeout in ms; each value is the HttpClient built with that timeout.
     */
    Map<Long, HttpClient> clients = new HashMap<Long, HttpClient>();

    private HttpClientManager() {

    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public void request(long time, XMRequestParams params, String encode, RequestCallback callback) {

        // Zero or negative timeouts fall back to 10000 ms, so for example request(0, ...) and
        // request(-5, ...) both share the 10000 client.
        if (time <= 0) {
            time = 10000l;
        }
        HttpClient client = clients.get(time);
        if (client == null) {
            client = new HttpClient(time);

            int size = clients.size();
            // Eviction is all-or-nothing. With ten timeouts cached, a request with an eleventh
            // timeout clears the map and leaves only the new client in it.
            if (size >= 10) {
                clients.clear();
            }

            clients.put(time, client);
        }

        // The call is asynchronous; the outcome reaches the callback through HttpClient on the
        // main thread.
        client.request(params, encode, callback);
    }
}
