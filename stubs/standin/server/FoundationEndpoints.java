/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the foundation libraries.
 * The file hosts (cdn.example, assets.example) serve the files published to them, with their
 * length; a file not published answers 404.
 */
package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class FoundationEndpoints {

    static final String[] FILE_HOSTS = {"cdn.example", "assets.example"};

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private FoundationEndpoints() {
    }

    /** Puts a file on the file hosts under the given path ("/apk/app.apk"). */
    public static void publish(String path, byte[] content) {
        FILES.put(path, content);
    }

    static void register(ServerStandIn server) {
        for (String host : FILE_HOSTS) {
            server.on(host, "/", request -> {
                String path = request.getPath();
                int query = path.indexOf('?');
                byte[] content = FILES.get(query < 0 ? path : path.substring(0, query));
                if (content == null) {
                    return null;
                }
                return new MockResponse().setResponseCode(200)
                        .setHeader("Content-Type", "application/octet-stream")
                        .setBody(new Buffer().write(content));
            });
        }
    }
}
