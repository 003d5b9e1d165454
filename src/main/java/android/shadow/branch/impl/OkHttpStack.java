/*
 * Adapts OkHttp to the SDK's IHttpStack interface. performRequest derives a per-request client
 * that uses the request's timeout and the SslConfig socket settings. It then copies non-empty
 * headers, sets the verb and body through applyMethod and createBody, runs the call synchronously,
 * and converts the result with parseResponse. The only state shared across requests is the base
 * client held in the field, which every request uses as a template.
 */
package android.shadow.branch.impl;

import android.text.TextUtils;

import com.solmevik.network.core.Header;
import com.solmevik.network.core.HttpResponse;
import com.fenvenex.shadow.base.IHttpStack;
import com.fenvenex.shadow.base.VAdError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpStack implements IHttpStack {
    /**
     * Template client; it is never modified here, only copied through newBuilder for each request.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Uses a default client when none is injected.
     */
    public OkHttpStack() {
        this(new OkHttpClient());
    }

    /**
     * Maps the request library's integer method code onto the builder. Codes -1 and 0 both become
     * GET, and any value outside -1..7 throws IllegalStateException before a call is made.
     */
    private static void applyMethod(Request.Builder builder, com.solmevik.network.core.Request<?> request) throws IOException {
        switch (request.getMethod()) {
            case -1:
            case 0:
                builder.get();
                break;
            case 1:
                // Only POST, PUT and PATCH carry a body; the other verbs send none.
                builder.post(createBody(request));
                break;
            case 2:
                builder.put(createBody(request));
                break;
            case 3:
                builder.delete();
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(createBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Returns an empty body when the body is absent or getBody throws; the exception is only
     * printed, so the request proceeds with an empty body.
     */
    private static RequestBody createBody(com.solmevik.network.core.Request request) {
        byte[] body = null;
        try {
            body = request.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            // OkHttp rejects a null body for POST, PUT and PATCH, so an empty body with no media
            // type is supplied instead.
            return RequestBody.create(null, new byte[0]);
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * Blocks the calling thread until the response headers arrive, because execute() is
     * synchronous; network failures surface as IOException.
     */
    @Override
    public HttpResponse performRequest(com.solmevik.network.core.Request<?> request, Map<String, String> additionalHeaders) throws IOException, VAdError {
        // 重新构造一个client
        long timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool and dispatcher, so only the timeouts
        // and TLS settings differ. The same timeoutMs bounds connecting, reading and writing
        // separately; for example, 5000 allows up to 5 seconds for each phase.
        OkHttpClient tempClient = client.newBuilder()
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslConfig.getSocketFactory())
                .hostnameVerifier(SslConfig.getHostnameVerifier())
                .build();

        Request.Builder okHttpRequestBuilder = new Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());


        // Request headers are copied first and additional headers second; entries with an empty
        // name or value are dropped.
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (final String name : headers.keySet()) {
                String key = name;
                String value = headers.get(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                okHttpRequestBuilder.addHeader(key, value);
            }
        }

        if (additionalHeaders != null) {
            for (final String name : additionalHeaders.keySet()) {
                String key = name;
                String value = additionalHeaders.get(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                // addHeader appends rather than replaces, so a name present in both maps is sent
                // twice.
                okHttpRequestBuilder.addHeader(key, value);
            }
        }



        // The verb is set after the headers but must come before build(), which snapshots the
        // builder.
        applyMethod(okHttpRequestBuilder, request);
        okhttp3.Response okHttpResponse = tempClient.newCall(okHttpRequestBuilder.build()).execute();

        return parseResponse(okHttpResponse);
    }

    private HttpResponse parseResponse(Response response) throws IOException {
        int statusCode = response.code();
        // An unset status code is rejected because it cannot be turned into a meaningful
        // HttpResponse.
        if (statusCode == -1) {
            throw new IOException("response code error from okhttp.");
        }

        final Headers headers = response.headers();
        List<Header> headerList = new ArrayList<>();
        if (headers != null) {
            for (int i = 0, len = headers.size(); i < len; i++) {
                final String name = headers.name(i), value = headers.value(i);
                // Headers with a null name are skipped; values are copied as they are.
                if (name != null) {
                    headerList.add(new Header(name, value));
                }
            }
        }
        // contentLength() is -1 when the length is unknown, and that -1 passes through unchanged;
        // lengths above Integer.MAX_VALUE wrap when narrowed by intValue. The byte stream is
        // handed over unread and unclosed, so whoever consumes the HttpResponse must close it to
        // free the connection.
        return new HttpResponse(statusCode, headerList,
                Long.valueOf(response.body().contentLength()).intValue(),
                response.body().byteStream());
    }
}
