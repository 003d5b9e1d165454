/*
 * Fetches a URL over HTTP on the shared AppExecutors pool and hands the response body to an
 * ImageStreamCallback. An empty URL, a non-200 code or any exception reaches onError on the main
 * thread through the shared Handler. onSuccess runs on the worker thread instead. The stream is
 * closed as soon as onSuccess returns, so the callback must finish reading it within that call.
 */
package com.lannonex.assassin.module.share.image;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    private static void notifyError(final ImageStreamCallback callback) {
        AppExecutors.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static void notifySuccess(ImageStreamCallback callback, InputStream inputStream) {
        callback.onSuccess(inputStream);
    }

    /**
     * With a null callback nothing is fetched; a null or empty URL reports an error without
     * touching the network.
     */
    public static void download(final String url, final ImageStreamCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            notifyError(callback);
            return;
        }
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = new URL(url);
                    HttpURLConnection httpConn = (HttpURLConnection) mUrl.openConnection();
                    // Both limits are 30 000 ms: up to 30 s to connect, and up to 30 s waiting on
                    // a read.
                    httpConn.setConnectTimeout(30 * 1000);
                    httpConn.setReadTimeout(30 * 1000);
                    httpConn.connect();
                    int responseCode = httpConn.getResponseCode();
                    // Only exactly 200 counts as success; every other code, including other 2xx
                    // codes, reports an error.
                    if (responseCode == 200) {
                        InputStream inputStream = httpConn.getInputStream();
                        notifySuccess(callback, inputStream);
                        closeStream(inputStream);
                    } else {
                        notifyError(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(callback);
                }
            }
        });
    }

    /**
     * Ignores null, and only prints close failures, so callers never get an exception from
     * closing.
     */
    public static void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
