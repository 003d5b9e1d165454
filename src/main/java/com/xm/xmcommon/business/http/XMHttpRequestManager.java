package com.xm.xmcommon.business.http;

import android.text.TextUtils;

import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.interceptor.GzipInterceptor;
import com.xm.xmcommon.util.XMAppHandlerUtil;
import com.xm.xmcommon.util.XMJsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP service of the xm libraries (okhttp). Every request calls back exactly once, on the
 * main thread: onSuccess with the answer's body (decoded when the params ask for it), or
 * onFailure with the reason once the retries are spent.
 */
public class XMHttpRequestManager {

    /** Field that carries the encoded parameters (a JSON object) when the params ask for it. */
    public static final String ENCODED_PARAM_KEY = "data";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient sClient;
    private static OkHttpClient sGzipClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static synchronized OkHttpClient gzipClient() {
        if (sGzipClient == null) {
            sGzipClient = client().newBuilder().addInterceptor(new GzipInterceptor()).build();
        }
        return sGzipClient;
    }

    public static void request(XMRequestParams params, XMRequestCallback callback) {
        OnceCallback once = new OnceCallback(callback);
        if (params == null || TextUtils.isEmpty(params.getUrl())) {
            once.failure("url is empty");
            return;
        }
        Request request;
        try {
            request = buildRequest(params);
        } catch (Exception e) {
            once.failure("bad request: " + e.getMessage());
            return;
        }
        send(client(), request, params.getRetryCount(), !TextUtils.isEmpty(params.getDecryptType()), once);
    }

    /** Posts a body (JSON text) compressed with gzip; the answer is handed back as it came. */
    public static void postWithGzip(String url, String body, XMRequestCallback callback) {
        OnceCallback once = new OnceCallback(callback);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            once.failure("bad url: " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl)
                .post(RequestBody.create(JSON, body == null ? "" : body)).build();
        send(gzipClient(), request, 0, false, once);
    }

    private static Request buildRequest(XMRequestParams params) {
        Map<String, String> paramMap = params.getParamMap() == null
                ? new HashMap<String, String>() : params.getParamMap();
        if (!TextUtils.isEmpty(params.getEncryptType())) {
            Map<String, String> encoded = new HashMap<>();
            encoded.put(ENCODED_PARAM_KEY, XMBeinsHelper.ep(XMJsonUtil.toJsonString(paramMap)));
            paramMap = encoded;
        }
        HttpUrl url = HttpUrl.parse(params.getUrl());
        if (url == null) {
            throw new IllegalArgumentException(params.getUrl());
        }
        Request.Builder builder = new Request.Builder();
        if (params.getHeaderMap() != null) {
            for (Map.Entry<String, String> header : params.getHeaderMap().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if (XMRequestParams.METHOD_GET.equalsIgnoreCase(params.getMethod())) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (entry.getKey() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (entry.getKey() != null) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.url(url).post(form.build()).build();
    }

    private static void send(final OkHttpClient client, final Request request, final int retriesLeft,
                             final boolean decode, final OnceCallback once) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                retryOrFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    retryOrFail(String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    retryOrFail("http " + response.code());
                    return;
                }
                if (decode && !TextUtils.isEmpty(body)) {
                    try {
                        body = XMBeinsHelper.dr(body);
                    } catch (Exception e) {
                        once.failure("answer can not be decoded");
                        return;
                    }
                }
                once.success(body);
            }

            private void retryOrFail(String reason) {
                if (retriesLeft > 0) {
                    send(client, request, retriesLeft - 1, decode, once);
                } else {
                    once.failure(reason);
                }
            }
        });
    }

    /** Hands the answer to the caller's callback once, on the main thread. */
    private static final class OnceCallback {
        private final XMRequestCallback callback;
        private final AtomicBoolean done = new AtomicBoolean();

        OnceCallback(XMRequestCallback callback) {
            this.callback = callback;
        }

        void success(final String result) {
            if (done.compareAndSet(false, true) && callback != null) {
                XMAppHandlerUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }

        void failure(final String msg) {
            if (done.compareAndSet(false, true) && callback != null) {
                XMAppHandlerUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(msg);
                    }
                });
            }
        }
    }
}
