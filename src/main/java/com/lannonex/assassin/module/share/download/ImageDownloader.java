/*
 * Downloads a URL with HttpURLConnection on the DownloadExecutors executor and hands the response
 * stream to a StreamCallback. Failures (empty URL, a status other than 200, any exception) are
 * posted to the main handler. The stream, by contrast, is delivered on the worker thread and
 * closed as soon as onSuccess returns, so the callback must read it fully before returning.
 */
package com.lannonex.assassin.module.share.download;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

    /**
     * 加载输入流
     * @param url 图片下载地址
     * @param callback 输入流回调
     */
    public static void loadImage(final String url, final StreamCallback callback) {
        // With no callback there is no one to report to, so no download is started.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            notifyLoadFailure(callback);
            return;
        }
        DownloadExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = createConnection(url);
                    // Only status 200 counts as success; any other code reports failure.
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        deliverStream(callback, inputStream);
                        closeStream(inputStream);
                    } else {
                        notifyLoadFailure(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoadFailure(callback);
                }

            }
        });
    }

    /**
     * Opens and connects with 30-second connect and read timeouts. A malformed URL or a connection
     * error throws, and loadImage's catch reports it as a failure.
     */
    private static HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.connect();
        return conn;
    }

    /**
     * 关闭流
     *
     * @param is inputStream
     */
    public static void closeStream(InputStream is) {
        // Close errors are printed and swallowed, so cleanup never throws to the caller.
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void notifyLoadFailure(final StreamCallback streamCallback) {
        DownloadExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (streamCallback != null) {
                    streamCallback.onFailure();
                }
            }
        });
    }

    private static void deliverStream(final StreamCallback streamCallback, final InputStream inputStream) {
        streamCallback.onSuccess(inputStream);
    }

}
