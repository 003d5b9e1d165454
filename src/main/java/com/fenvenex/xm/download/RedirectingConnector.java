/*
 * Opens an HTTP connection with the given request headers, follows 301 and 302 responses by
 * recursion, and returns a connection only when its status is in the 2xx range.
 */
package com.fenvenex.xm.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.IllegalFormatException;
import java.util.Map;

public class RedirectingConnector {
    /**
     * Never reset, so it counts redirects across every call made on the same instance.
     */
    private int redirectCount;

    public HttpURLConnection openFollowingRedirects(URL url, Map<String, String> header) throws IOException, IllegalFormatException {
        // Checked before opening a connection; on a fresh instance, three redirects are followed
        // and a fourth throws.
        if (this.redirectCount > 3) {
            throw new IOException("too many redirect");
        }
        if (url == null) {
            return null;
        }
        URLConnection connection = url.openConnection();
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                connection.addRequestProperty(e.getKey(), e.getValue());
            }
        }
        if (!(connection instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Seems not a vaild HTTP url");
        }
        HttpURLConnection conn = (HttpURLConnection) connection;
        int responseCode = conn.getResponseCode();
        // Integer division selects 200 through 299: 204 / 100 is 2, while 304 gives 3 and -1 gives
        // 0.
        if (responseCode / 100 == 2) {
            return conn;
        }

        // any connection that is not handed back to the caller gets closed
        try {
            if (responseCode == 301 || responseCode == 302) {
                ++this.redirectCount;
                String location = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    // The same headers are sent to the redirect target, and the finally block
                    // disconnects this response only after the recursive call returns.
                    return this.openFollowingRedirects(new URL(location), header);
                }
            }
            // Other non-2xx codes, and redirects without a Location header, give null.
            return null;
        } finally {
            conn.disconnect();
        }
    }
}
