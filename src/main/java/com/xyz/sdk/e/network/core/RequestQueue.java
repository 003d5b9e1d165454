package com.xyz.sdk.e.network.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Sends requests on okhttp's threads and hands each outcome to its callback on the main thread. */
public class RequestQueue {

    private static volatile RequestQueue instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestQueue() {
    }

    public static RequestQueue getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    public <T> void add(final Request2<T> request) {
        Request httpRequest;
        try {
            httpRequest = build(request);
        } catch (Exception e) {
            post(request, new Response<T>(null, e, -1));
            return;
        }
        OkHttpClient timed = client.newBuilder()
                .callTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .build();
        timed.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(request, new Response<T>(null, e, -1));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        result = new Response<>(request.parse(text), null, response.code());
                    } else {
                        result = new Response<>(null, new IOException("HTTP " + response.code() + " " + text), response.code());
                    }
                } catch (Exception e) {
                    result = new Response<>(null, e, response.code());
                } finally {
                    response.close();
                }
                post(request, result);
            }
        });
    }

    private static Request build(Request2<?> request) {
        Request.Builder builder = new Request.Builder();
        Map<String, String> params = request.params();
        if (request.getMethod() == Request2.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(request.getUrl()).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build());
        }
        for (Map.Entry<String, String> e : request.headers().entrySet()) {
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    private <T> void post(final Request2<T> request, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliver(response);
            }
        });
    }
}
