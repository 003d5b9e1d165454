package com.my.sdk.stpush.business.statistics.core.http;

/**
 * The statistics' request queue. No statistics HTTP client is installed in this app, so there is
 * no queue and HttpDispatcher sends nothing (its collector host is never called).
 */
public final class RequestQueue {

    private static RequestQueue instance;

    private HttpClient client;

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    public HttpClient getClient() {
        return client;
    }
}
