/*
 * Opens an HTTP connection for a URL with the given request headers, following 301 and 302
 * redirects by recursion. A 2xx response returns the still-open connection for the caller to read
 * and disconnect. Any other status, or a redirect without a Location, returns null.
 */
package com.dorvevex.sdk.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Map.Entry;

public class HttpConnector {
    /**
     * This count lives on the instance and is never reset, so it spans every call made on one
     * object.
     */
    private int redirectCount;

    public HttpURLConnection openConnection(URL url, Map<String, String> headers) throws IOException,
            IllegalFormatException {
        // With a fresh instance, the fourth redirect raises the count to 4 and the next recursive
        // call throws here.
        if (redirectCount > 3) {
            throw new IOException("too many redirect");
        }
        if (url == null) {
            return null;
        }
        URLConnection conn = url.openConnection();
        if (headers != null && !headers.isEmpty()) {
            for (Entry<String, String> header : headers.entrySet()) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (!(conn instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Seems not a vaild HTTP url");
        }
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        // Reading the status code sends the request, so the headers must be added before this
        // line.
        int statusCode = httpConn.getResponseCode();
        boolean ok = statusCode / 100 == 2;
        if (ok) {
            return httpConn;
        }
        if (statusCode != HttpURLConnection.HTTP_MOVED_PERM && statusCode != HttpURLConnection.HTTP_MOVED_TEMP) {
            httpConn.disconnect();
            return null;
        }
        try {
            redirectCount++;
            String location = httpConn.getHeaderField("Location");
            if (TextUtils.isEmpty(location)) {
                return null;
            }
            // A relative Location makes the URL constructor throw MalformedURLException, an
            // IOException, to the caller.
            URL newUrl = new URL(location);
            return openConnection(newUrl, headers);
        } finally {
            // Only the redirecting connection is closed; the connection returned by the recursive
            // call stays open.
            httpConn.disconnect();
        }
    }
}
