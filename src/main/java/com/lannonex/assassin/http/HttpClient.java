/*
 * Async HTTP wrapper over two OkHttp clients that share a connect timeout. request() can encode
 * the parameter map with one of three codecs, sends it as a GET query or a POST form, decodes the
 * body with the same codec, and reports back. postGzip sends a gzip-compressed string body through
 * a second client. Results from the network go to the callback on the main thread through
 * mainHandler. Callers normally reach this class through HttpClientManager, which caches one
 * instance per timeout.
 */
package com.lannonex.assassin.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.house.BpSignCodec;
import com.house.PhpParamCodec;
import com.renveza.common.callback.RequestCallback;
import com.vinda.Base64Codec;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.http.interceptor.GzipInterceptor;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class HttpClient {

    /**
     * Plain client used by request().
     */
    private OkHttpClient client;

    /**
     * Same connect timeout, plus GzipInterceptor; used only by postGzip.
     */
    private OkHttpClient gzipClient;

    public final static String ENCODE_PHP = "php";

    public final static String ENCODE_BASE64 = "java_base64";

    public final static String ENCODE_BP_SIGN = "java_bp_sign";

    /**
     * Bound to the main looper, so notifySuccess and notifyFailure always deliver on the UI
     * thread, whatever thread OkHttp calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * timeout is in milliseconds and sets only the connect timeout; read and write timeouts keep
     * OkHttp's defaults.
     */
    public HttpClient(long timeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        gzipClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipInterceptor())
                .build();
    }

    /**
     * Default connect timeout of 10000 ms, the same default HttpClientManager uses for values of
     * zero or less.
     */
    public HttpClient() {
        this(10000);
    }

    /**
     * encodeType picks the codec for both request and response: ENCODE_PHP, ENCODE_BASE64,
     * ENCODE_BP_SIGN, or any other value, including null, for no encoding. Network failures report
     * network=true; a missing body or a local exception reports false.
     */
    public void request(XMRequestParams params, String encodeType, RequestCallback callback) {

        try {
            String url = params.getUrl();
            String method = params.getMethod();
            Map<String, String> paramMap = params.getParamMap();
            params.getRetryCount();

            if (paramMap == null) {
                paramMap = new HashMap<>();
            }

            // Fails without sending when the url is null or empty. This early failure calls the
            // callback directly on the calling thread rather than posting it to the main thread.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空", false);
                }
                return;
            }

            // PHP mode collapses the whole map into one "params" entry. For example, {a=1,b=2} is
            // sent as {params=<encoded>}.
            if (ENCODE_PHP.equals(encodeType)) {
                String enCodeData = PhpParamCodec.encode(paramMap);
                paramMap.clear();
                paramMap.put("params", enCodeData);
            } else if (ENCODE_BASE64.equals(encodeType)) {
                // Base64 and bp-sign modes replace the map with the codec's output instead of
                // changing it in place.
                paramMap = Base64Codec.encode(paramMap);
            } else if (ENCODE_BP_SIGN.equals(encodeType)) {
                paramMap = BpSignCodec.encode(paramMap);
            }

            Request.Builder builder;
            // Only the exact lowercase "get" makes a GET request; any other method string,
            // including "GET" or null, becomes a form POST.
            if ("get".equals(method)) {
                // HttpUrl.parse returns null for a malformed url; the resulting
                // NullPointerException is caught below and reported as a non-network failure.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String key = entry.getKey();
                    // Null values are sent as empty strings and entries with null keys are
                    // dropped; the same rule applies to form fields and headers.
                    String value = entry.getValue() == null ? "" : entry.getValue();

                    if (key != null) {
                        urlBuilder.addQueryParameter(key, value);
                    }
                }

                builder = new Request.Builder().url(urlBuilder.build()).get();
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();

                    if (key != null) {
                        formBuilder.add(key, value);
                    }
                }


                FormBody formBody = formBuilder.build();

                // POST sends the parameters as an application/x-www-form-urlencoded body.
                builder = new Request.Builder().url(url).post(formBody);
            }

            // Headers come from the request params; HttpHelper puts the login token here.
            Map<String, String> headers = params.getHeaderMap();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {

                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();

                    if (key != null) {
                        builder.addHeader(key, value);
                    }
                }
            }

            Request request = builder.build();
            // enqueue runs the call on OkHttp's dispatcher threads, so request() returns at once
            // and results arrive later through mainHandler.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(final Call call, final IOException e) {
                    // Only this path sets network=true, which is the flag HttpHelper needs before
                    // it retries.
                    notifyFailure(callback, e.getMessage(), true);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {

                    // The HTTP status code is not checked; any response with a body goes on to
                    // decoding and onSuccess.
                    if (response == null || response.body() == null) {
                        notifyFailure(callback, "服务器异常", false);
                        return;
                    }

                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String result = response.body().string();
                    // Decodes with the same codec used to encode the request, so the encodeType
                    // sent must match what the server returns.
                    if (ENCODE_PHP.equals(encodeType)) {
                        result = PhpParamCodec.decode(result);
                    } else if (ENCODE_BASE64.equals(encodeType)) {
                        result = Base64Codec.decode(result);
                    } else if (ENCODE_BP_SIGN.equals(encodeType)) {
                        result = BpSignCodec.decode(result);
                    }

                    notifySuccess(callback, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(callback, e.getMessage(), false);
        }

    }

    /**
     * Shorthand with no extra headers.
     */
    public void postGzip(String url, final String content, final RequestCallback callback) {
        postGzip(url, content, null, callback);
    }

    /**
     * The body is content gzip-compressed by hand and labeled as form-urlencoded; url and content
     * must both be non-empty. Every failure here reports network=false.
     */
    public void postGzip(String url, final String content, final Map<String, String> headers, final RequestCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空", false);
                }
                return;
            }

            // An empty body fails early and synchronously, like an empty url.
            if (TextUtils.isEmpty(content)) {
                if (callback != null) {
                    callback.onFailure("content不能为空", false);
                }
                return;
            }


            // writeTo compresses content directly into OkHttp's sink, so no compressed copy is
            // built ahead of the send.
            RequestBody body = new RequestBody() {

                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    DataOutputStream out = new DataOutputStream(sink.outputStream());
                    GZIPOutputStream gzipOut = new GZIPOutputStream(out);
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the charset in the content type.
                    gzipOut.write(content.getBytes());
                    gzipOut.flush();
                    gzipOut.close();
                    out.flush();
                    out.close();
                }
            };

            Request.Builder builder = new Request.Builder().url(url).post(body);

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {

                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();

                    if (key != null) {
                        builder.addHeader(key, value);
                    }
                }
            }

            Request request = builder.build();
            // Goes through gzipClient and its GzipInterceptor, not the plain client.
            gzipClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(final Call call, final IOException e) {
                    // Unlike request(), an I/O failure is reported with network=false, so
                    // HttpHelper's retry rule would not fire for it.
                    notifyFailure(callback, e.getMessage(), false);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {

                    if (response == null || response.body() == null) {
                        notifyFailure(callback, "服务器异常", false);
                        return;
                    }

                    String result = response.body().string();
                    notifySuccess(callback, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(callback, e.getMessage(), false);
        }
    }

    /**
     * A null callback is ignored; otherwise onSuccess is posted to the main thread.
     */
    private void notifySuccess(final RequestCallback callback, final String result) {
        if (callback == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * A null callback is ignored; otherwise onFailure is posted to the main thread with the
     * message and network flag unchanged.
     */
    private void notifyFailure(final RequestCallback callback, final String errMsg, final boolean network) {
        if (callback == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errMsg, network);
            }
        });
    }


}
