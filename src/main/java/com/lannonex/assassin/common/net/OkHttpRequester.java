/*
 * Implements HttpRequester on a single shared OkHttp client with 60-second read, connect and write
 * timeouts. GET requests carry their parameters in the query string built by buildUrl, and POST
 * requests carry them as a form body from buildFormBody. The two download methods stream the
 * response body into a given file. Every request is enqueued, so callbacks run later on an OkHttp
 * worker thread rather than the calling thread, and a null callback is skipped. Input problems and
 * download failures report -10002, while transport failures of get and post report -10001.
 */
package com.lannonex.assassin.common.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import net.jalvavan.easttv.thirdplatform.network.http.FileCallback;
import net.jalvavan.easttv.thirdplatform.network.http.HttpRequester;
import net.jalvavan.easttv.thirdplatform.network.http.StringCallback;
import net.jalvavan.easttv.thirdplatform.network.http.UrlCallback;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequester implements HttpRequester {
    private static final int DEFAULT_RETRY_COUNT = 10;
    /**
     * Same value that get and post pass on a transport failure.
     */
    private static final int ERROR_NETWORK = -10001;
    /**
     * Same value reported for bad input and for every download failure.
     */
    private static final int ERROR_PARAM = -10002;
    private static OkHttpRequester instance;
    /**
     * Built once by initClient and reused for every call, so connections and threads are shared.
     */
    private OkHttpClient client;

    private OkHttpRequester() {
        initClient();
    }

    /**
     * Returns early if a client already exists, so calling it again keeps the current client.
     */
    private void initClient() {
        if (!ObjectUtils.isEmpty(this.client)) {
            return;
        }
        this.client = new OkHttpClient().newBuilder().readTimeout(60000, TimeUnit.MILLISECONDS).connectTimeout(60000, TimeUnit.MILLISECONDS).writeTimeout(60000, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Creates the single requester on the first call under a class lock; later calls return the
     * same one.
     */
    public static OkHttpRequester getInstance() {
        if (instance == null) {
            synchronized (OkHttpRequester.class) {
                if (instance == null) {
                    instance = new OkHttpRequester();
                }
            }
        }
        return instance;
    }

    @Override
    public void get(String url, TreeMap<String, String> params, final StringCallback callback) {
        // An empty url or a missing client ends here; the callback, if any, gets -10002 before any
        // request is made.
        if (ObjectUtils.isEmpty(url) || ObjectUtils.isEmpty(this.client)) {
            if (!ObjectUtils.isEmpty(callback)) {
                callback.onError(-10002, "url is null!!!");
                return;
            }
            return;
        }
        // A TreeMap keeps its keys sorted, so parameters appear in the query string in key order.
        Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onError(-10001, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                }
            }

            // The body is passed on whatever the HTTP status, so a 404 or 500 page also reaches
            // onResponse; string() reads the whole body into memory.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onResponse(response.body().string());
                }
            }
        });
    }

    @Override
    public void post(String url, TreeMap<String, String> params, final StringCallback callback) {
        if (ObjectUtils.isEmpty(url) || ObjectUtils.isEmpty(this.client)) {
            if (!ObjectUtils.isEmpty(callback)) {
                callback.onError(-10002, "url is null!!!");
                return;
            }
            return;
        }
        // Parameters go in the form body, not the url, which is used unchanged.
        FormBody body = buildFormBody(params);
        Request request = new Request.Builder().url(url).post(body).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onError(-10001, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onResponse(response.body().string());
                }
            }
        });
    }

    @Override
    public void download(String url, final File resultFile, final FileCallback callback) {
        // Checks the url and client first, then the target file, and each check fails with -10002.
        if (ObjectUtils.isEmpty(url) || ObjectUtils.isEmpty(this.client)) {
            if (!ObjectUtils.isEmpty(callback)) {
                callback.onError(-10002, "resultFile is null!!!");
                return;
            }
            return;
        }
        if (ObjectUtils.isEmpty(resultFile)) {
            if (!ObjectUtils.isEmpty(callback)) {
                callback.onError(-10002, "resultFile is null!!!");
            }
            return;
        }
        // No method is set, so the builder's default GET is used.
        Request request = new Request.Builder().url(url).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!ObjectUtils.isEmpty(callback)) {
                    // Transport failures here also use -10002, unlike in get and post.
                    callback.onError(-10002, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Copies the body in 2048-byte chunks; FileOutputStream truncates any existing
                // file at resultFile first.
                byte[] buf = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // An error status is a failed download, not a file.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(resultFile);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Success is reported only after every chunk is written and flushed.
                    if (!ObjectUtils.isEmpty(callback)) {
                        callback.onSuccess(resultFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // A non-success status lands here with a message such as "HTTP 404".
                    if (!ObjectUtils.isEmpty(callback)) {
                        callback.onError(-10002, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                    }
                } finally {
                    // Closing happens after success or error; a close failure also sends onError,
                    // so a callback can see onSuccess followed by onError.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        if (!ObjectUtils.isEmpty(callback)) {
                            callback.onError(-10002, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the same checks, streaming and error codes as download.
     */
    @Override
    public void downloadFile(String url, final File resultFile, final FileCallback callback) {
        if (ObjectUtils.isEmpty(url) || ObjectUtils.isEmpty(this.client)) {
            if (!ObjectUtils.isEmpty(callback)) {
                callback.onError(-10002, "resultFile is null!!!");
                return;
            }
            return;
        }
        if (ObjectUtils.isEmpty(resultFile)) {
            if (!ObjectUtils.isEmpty(callback)) {
                callback.onError(-10002, "resultFile is null!!!");
            }
            return;
        }
        Request request = new Request.Builder().url(url).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onError(-10002, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // An error status is a failed download, not a file.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(resultFile);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    if (!ObjectUtils.isEmpty(callback)) {
                        callback.onSuccess(resultFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    if (!ObjectUtils.isEmpty(callback)) {
                        callback.onError(-10002, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        if (!ObjectUtils.isEmpty(callback)) {
                            callback.onError(-10002, !ObjectUtils.isEmpty(e) ? e.getMessage() : "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Does no lookup: the url is passed to the callback as given.
     */
    @Override
    public void resolveUrl(String url, UrlCallback callback) {
        if (!ObjectUtils.isEmpty(callback)) {
            callback.onSuccess(url);
        }
    }

    public static String buildUrl(String url, Map<String, String> params) {
        if (ObjectUtils.isEmpty(params)) {
            return url;
        }

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String val = URLEncoder.encode(entry.getValue(), "UTF-8");
                builder.append(entry.getKey()).append("=").append(val).append("&");
            }
            // Removes the '&' left after the last pair.
            builder.deleteCharAt(builder.length() - 1);
            url = builder.toString();
        } catch (UnsupportedEncodingException e) {
        }
        // If encoding fails, the url stays as passed in with no parameters added; every Java
        // platform is required to support UTF-8.
        return url;
    }

    /**
     * A null or empty map gives an empty form body, so the POST still sends a body.
     */
    public static FormBody buildFormBody(Map<String, String> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (ObjectUtils.isEmpty(params)) {
            return formBuilder.build();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are encoded here and added with addEncoded so OkHttp does not encode them
                // again; keys go in as given, so they must already be form-safe.
                String urlVal = URLEncoder.encode(entry.getValue(), "UTF-8");
                formBuilder.addEncoded(entry.getKey(), urlVal);
            }
        } catch (UnsupportedEncodingException e1) {
            // On failure, the fields added so far are kept and the rest are dropped.
            e1.printStackTrace();
        }
        return formBuilder.build();
    }
}
