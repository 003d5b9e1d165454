/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and wraps the outcome in an
 * HttpResponse instead of throwing. Both methods open a connection with 15-second connect and read
 * timeouts, apply headers, connect, and read the status and streams. Any Exception along the way
 * becomes a response carrying that exception and status 0. On success the streams are returned
 * still open for the callback to read.
 */
package com.sh.sdk.shareinstall.http;

import android.text.TextUtils;

import com.sh.sdk.shareinstall.support2.Logger;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class HttpExecutor {

    HttpResponse doGet(String urlStr, Map<String, String> headers) {

        HttpURLConnection conn = null;

        try {

            conn = openConnection2(urlStr, "GET");

            conn.setDoInput(true);

            if (null != headers) {
                applyHeaders(conn, headers);
            }

            conn.connect();

            return readResponse(conn);
        } catch (Exception e) {

            return handleError(conn, e);
        }
    }


    HttpResponse doPost(String urlStr, String data, String contentType, Map<String, String> headers) {

        HttpURLConnection connection = null;

        try {

            connection = openConnection2(urlStr, "POST");

            connection.setDoOutput(true);

            connection.setDoInput(true);

            connection.setUseCaches(false);

            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }

            if (null != headers) {
                applyHeaders(connection, headers);
            }

            connection.connect();


            // The body is written after connect(); when data is null or empty nothing is written,
            // e.g. a POST with neither params nor body.
            if (!TextUtils.isEmpty(data)) {
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                out.write(data);
                out.flush();
                out.close();
            }

            return readResponse(connection);

        } catch (Exception e) {

            return handleError(connection, e);
        }

    }

    private HttpURLConnection openConnection2(String urlStr, String method) {

        try {

            URL url = new URL(urlStr);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(15000);

            connection.setReadTimeout(15000);

            connection.setRequestMethod(method);

            return connection;

        } catch (Throwable throwable) {

            // Lets the checked exceptions from URL and openConnection propagate undeclared, so
            // they reach the caller's catch and end in handleError.
            throw rethrow(throwable);

        }

    }


    private void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (null == headers) {
            return;
        }
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }
    }


    private HttpResponse readResponse(HttpURLConnection connection) {
        try {

            HttpResponse httpResult = new HttpResponse();
            httpResult.statusCode = connection.getResponseCode();
            httpResult.contentLength = connection.getContentLength();
            // 返回码为400或5xx时只读取错误流
            try {
                // A 400 or any 5xx keeps only the error stream. Other codes take both; for codes
                // such as 404 getInputStream throws, and the catch below keeps just the error
                // stream.
                if (400 == httpResult.statusCode || httpResult.statusCode >= 500) {
                    httpResult.errorStream = connection.getErrorStream();
                } else {
                    httpResult.errorStream = connection.getErrorStream();
                    httpResult.contentStream = connection.getInputStream();
                }
            } catch (Exception e) {
                httpResult.errorStream = connection.getErrorStream();

            }

            return httpResult;

        } catch (Throwable throwable) {

            throw rethrow(throwable);
        }
    }

    private HttpResponse handleError(HttpURLConnection connection, Exception e) {

        // The connection is null when openConnection2 itself failed, so there is nothing to
        // disconnect.
        if (null != connection) {
            connection.disconnect();
        }
        Logger.logDebug(e.getMessage());

        HttpResponse httpError = new HttpResponse();
        // statusCode stays 0 and both streams stay null, so the callback takes its message from
        // the exception.
        httpError.exception = e;

        return httpError;
    }

    /**
     * Casts to an unchecked type parameter so a checked Throwable can be thrown without a throws
     * clause; the return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


}
