package com.my.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.my.sdk.core.http.callback.HttpCallback;
import com.my.sdk.core.http.connect.interceptor.ConnectRetryInterceptor;
import com.my.sdk.core.http.simple.HttpError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: each request is a form POST of its parameters, run on a small thread pool; its
 * callback is called on the main thread.
 */
public final class HttpClient {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT = 15 * 1000;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "STHttp");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** the client for downloads */
    public static final HttpClient INSTANCE = new HttpClient();

    private HttpClient() {
    }

    /** a download of the URL, set up with saveDir, fileName and progressListener, then started */
    public DownloadTask download(String url) {
        return new DownloadTask(url);
    }

    /** a request that its interceptor may sign */
    public static Request request(String url) {
        return new Request(url);
    }

    /** a plain request */
    public static Request simpleRequest(String url) {
        return new Request(url);
    }

    public static final class Request {
        private final String url;
        private final LinkedHashMap<String, List<Object>> params = new LinkedHashMap<>();
        private ConnectRetryInterceptor interceptor;
        private Object tag;

        Request(String url) {
            this.url = url;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** the parameters to send, replacing any set before */
        public Request params(Map<String, List<Object>> params) {
            this.params.clear();
            return addParams(params);
        }

        public Request addParams(Map<String, List<Object>> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Request interceptor(ConnectRetryInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public void execute(final HttpCallback callback) {
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    call(callback);
                }
            });
        }

        @SuppressWarnings("unchecked")
        private void call(final HttpCallback callback) {
            int tries = 1 + (interceptor == null ? 0 : interceptor.getRetryCount());
            IOException failure = null;
            for (int i = 0; i < tries; i++) {
                LinkedHashMap<String, List<Object>> sent = new LinkedHashMap<>(params);
                if (interceptor != null) {
                    interceptor.intercept(sent);
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    byte[] form = encode(sent).getBytes(UTF_8);
                    OutputStream out = connection.getOutputStream();
                    out.write(form);
                    out.close();
                    final int code = connection.getResponseCode();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    final String body = in == null ? "" : read(in);
                    connection.disconnect();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.onResponse(null, body);
                                callback.onRawResponse(body, null);
                            } else {
                                callback.onErrorBody(new HttpError<String, Exception>(code, body, null), body);
                            }
                            callback.onFinish();
                        }
                    });
                    return;
                } catch (IOException e) {
                    failure = e;
                }
            }
            final IOException e = failure;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(url, new HttpError<String, Exception>(0, "", e), e);
                    callback.onFinish();
                }
            });
        }
    }

    private static String encode(Map<String, List<Object>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            for (Object value : entry.getValue()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), UTF_8);
    }
}
