package com.xyz.sdk.e.network.core;

import java.util.Collections;
import java.util.Map;

/**
 * A request for {@link RequestQueue}: method 0 is GET (params go to the query), 1 is POST (params
 * go in a form body).
 */
public abstract class Request2<T> {

    public static final int GET = 0;
    public static final int POST = 1;

    private final int method;
    private final String url;
    private final Response.Callback<T> callback;
    private RetryPolicy retryPolicy;

    public Request2(int method, String url, Response.Callback<T> callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    protected Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy == null ? 10000 : retryPolicy.getTimeout();
    }

    /** Turns the response text into the body type. */
    protected abstract T parse(String text) throws Exception;

    void deliver(Response<T> response) {
        if (callback == null) {
            return;
        }
        if (response.error == null) {
            callback.onResponse(response);
        } else {
            callback.onErrorResponse(response);
        }
    }

    /** Exposes the params hook to the queue. */
    Map<String, String> params() {
        Map<String, String> p = getParams();
        return p == null ? Collections.<String, String>emptyMap() : p;
    }

    Map<String, String> headers() {
        Map<String, String> h = getHeaders();
        return h == null ? Collections.<String, String>emptyMap() : h;
    }
}
