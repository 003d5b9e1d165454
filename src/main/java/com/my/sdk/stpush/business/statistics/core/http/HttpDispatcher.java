/*
 * Sends HTTP requests to the client held by the RequestQueue singleton, always running the client
 * call on the main looper. Each entry point looks up the client first and returns without doing
 * anything if none is available, so the callback is never invoked in that case. Callers return at
 * once, and results arrive only through the HttpCallback that the client drives.
 */
package com.my.sdk.stpush.business.statistics.core.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * HTTP请求调度器
 * <p> 在主线程中调起HTTP请求
 */
public class HttpDispatcher {
    /**
     * Raw HttpClient and HttpCallback types are passed through unchecked, so the callback's result
     * type must match whatever the registered client produces.
     */
    @SuppressWarnings("unchecked")
    public static void postGet(final String url, final Map<String, String> header, final HttpCallback callback) {
        // The client is looked up on the caller's thread, before posting, so a client registered
        // after this call is not used for this request.
        final HttpClient client = currentClient();
        // With no client the request is dropped silently, and neither onResult nor onError fires.
        if (client == null) {
            return;
        }

        // A new Handler on the main looper queues the call, so the client runs on the main thread
        // even when this is called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The map that this method names header is handed to requestGet as its params
                // argument.
                client.requestGet(url, header, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void postPost(final String url, final Map<String, String> params, final HttpCallback callback) {
        final HttpClient client = currentClient();
        if (client == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                client.requestPost(url, params, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void postWithBody(final String url, final String body, final Map<String, String> header, final HttpCallback callback) {
        // Same lookup and silent drop as postGet, but a raw string body and header map are
        // forwarded.
        final HttpClient client = currentClient();
        if (client == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                client.requestWithBody(url, body, header, callback);
            }
        });
    }

    /**
     * 当前的HTTP客户端
     *
     * @return HTTP客户端，不存在时为null
     */
    private static HttpClient currentClient() {
        // Two levels can be missing, either the queue or its client, and both result in a null
        // return.
        RequestQueue requestQueue = RequestQueue.getInstance();
        if (requestQueue == null) {
            return null;
        }
        return requestQueue.getClient();
    }
}
