/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the push SDK (com.my.sdk), on
 * push.stpush.example. Signed endpoints answer {"code":"0","data":"<data JSON in Base64>"} (the
 * SDK's SignUtils reads it back), the socket config answers plain JSON. The signature is not checked.
 * Each client id keeps its aliases and tags here; the push socket is PushSocketServer.
 */
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class PushEndpoints {
    static final String HOST = "push.stpush.example";

    private static final Map<String, Set<String>> ALIASES = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> TAGS = new ConcurrentHashMap<>();

    private PushEndpoints() {
    }

    static void register(ServerStandIn server) {
        final PushSocketServer socket = PushSocketServer.start(server.address());
        server.on(HOST, "/push/time", r -> signed("{\"serverTime\":\"" + System.currentTimeMillis() + "\"}"));
        server.on(HOST, "/push/control", r -> {
            Map<String, String> p = form(r);
            if (blank(p.get("customerAppKey"))) {
                return signedError("1001");
            }
            return signed("{\"closeGtInit\":false,\"closeStInit\":false}");
        });
        server.on(HOST, "/push/switch", r -> signed("{\"pushEnabled\":true,\"soundEnabled\":true,\"vibrateEnabled\":true}"));
        server.on(HOST, "/push/register", r -> {
            Map<String, String> p = form(r);
            if (blank(p.get("customerAppKey")) || blank(p.get("pkName"))) {
                return signedError("1002");
            }
            String cid = p.get("clientId");
            if (blank(cid)) {
                cid = "cid" + md5(p.get("customerAppKey") + "|" + p.get("pkName") + "|" + p.get("brand")).substring(0, 20);
            }
            return signed("{\"clientId\":\"" + cid + "\",\"serverTime\":\"" + System.currentTimeMillis() + "\"}");
        });
        server.on(HOST, "/push/config", r -> {
            Map<String, String> p = form(r);
            if (blank(p.get("clientId")) || blank(p.get("appkey"))) {
                return ServerStandIn.json("{\"code\":\"1003\"}");
            }
            return ServerStandIn.json("{\"code\":\"0\",\"data\":{\"clientId\":\"" + p.get("clientId")
                    + "\",\"host\":\"" + HOST + "\",\"port\":\"" + socket.port() + "\",\"appKey\":\""
                    + p.get("appkey") + "\",\"region\":\"local\"}}");
        });
        server.on(HOST, "/push/token", r -> signed("{}"));
        server.on(HOST, "/push/report", r -> signed("{}"));
        server.on(HOST, "/push/silent", r -> signed(callback(form(r), "")));
        server.on(HOST, "/push/alias/", r -> {
            Map<String, String> p = form(r);
            Set<String> aliases = ALIASES.computeIfAbsent(p.getOrDefault("clientId", ""), k -> new LinkedHashSet<>());
            return change(r.getPath(), p, aliases, p.get("alias"), "alias");
        });
        server.on(HOST, "/push/tags/", r -> {
            Map<String, String> p = form(r);
            Set<String> tags = TAGS.computeIfAbsent(p.getOrDefault("clientId", ""), k -> new LinkedHashSet<>());
            return change(r.getPath(), p, tags, p.get("tags"), "tags");
        });
    }

    /** set, unset or get of a client's aliases or tags ("a,b" for several) */
    private static MockResponse change(String path, Map<String, String> p, Set<String> values, String given, String name) {
        if (blank(p.get("clientId")) || blank(p.get("customerAppKey"))) {
            return signedError("1004");
        }
        List<String> items = new ArrayList<>();
        if (given != null) {
            for (String s : given.split(",")) {
                if (!s.trim().isEmpty()) {
                    items.add(s.trim());
                }
            }
        }
        synchronized (values) {
            if (path.endsWith("/set")) {
                if (items.isEmpty()) {
                    return signedError("1005");
                }
                if (name.equals("alias")) {
                    values.clear();
                }
                values.addAll(items);
            } else if (path.endsWith("/unset")) {
                if (items.isEmpty()) {
                    values.clear();
                } else {
                    values.removeAll(items);
                }
            }
            StringBuilder list = new StringBuilder();
            for (String v : values) {
                list.append(list.length() == 0 ? "" : ",").append('"').append(v).append('"');
            }
            return signed(callback(p, ",\"" + name + "\":[" + list + "]"));
        }
    }

    private static String callback(Map<String, String> p, String more) {
        return "{\"callback\":\"" + p.getOrDefault("callback", "") + "\"" + more + "}";
    }

    private static MockResponse signed(String data) {
        return ServerStandIn.json("{\"code\":\"0\",\"data\":\""
                + Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)) + "\"}");
    }

    private static MockResponse signedError(String code) {
        return ServerStandIn.json("{\"code\":\"" + code + "\"}");
    }

    static Map<String, String> form(RecordedRequest r) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        String body = r.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
