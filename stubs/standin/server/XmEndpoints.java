/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the maker's common libraries
 * (com.xm.*): host links (url.json), the emulator-check config, attribution (srcqid/srcplat), the
 * OAID certificate, the app logs (install, share-install, open, activity, app and page online
 * time, permission, brush, app lists, events), and anti-addiction (its access address and its
 * WebSocket).
 *
 * Wire format shared with the libraries (XMBeinsHelper, XMHttpRequestManager): encoded parameters
 * come as one form field "data" holding Base64 of a JSON object; an encoded answer is Base64 of
 * the JSON text; gzip log bodies are {"content": Base64 of {"param": ..., "content": [...]}}.
 */
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

public final class XmEndpoints {

    /** What the log endpoints stored: path to the decoded bodies, oldest first. */
    private static final Map<String, List<JSONObject>> STORED = new ConcurrentHashMap<>();

    /** Real-name verdict per account: "3" adult, "4" minor. */
    private static final Map<String, String> REAL_NAME = new ConcurrentHashMap<>();
    /** When each account's socket session logged in (ms). */
    private static final Map<String, Long> LOGIN_TIME = new ConcurrentHashMap<>();

    /** Types of the anti-addiction frames received, oldest first. */
    private static final List<String> SOCKET_FRAMES = Collections.synchronizedList(new ArrayList<String>());

    /** A minor's daily play time, in seconds (the rules allow one hour). */
    static volatile long minorDailySeconds = 3600;

    private XmEndpoints() {
    }

    static void register(ServerStandIn server) {
        server.on("*", "/report/", XmEndpoints::hostLinks);
        server.on("*", "/report-test/", XmEndpoints::hostLinks);
        server.on("*", "/querydata/query/getUserData", r -> ServerStandIn.json(userData(params(r)).toString()));
        server.on("*", "/cloud_activity/oaidsdk/obtain", r -> encoded(oaidCert(params(r))));
        server.on("*", "/game-gateway/getAccessServerInfo", XmEndpoints::accessServer);
        server.on("*", "/game-gateway/ws", r -> new MockResponse().withWebSocketUpgrade(new AntiAddictionSocket()));
        // the open log and attribution answer plain JSON; the other form logs an encoded one
        server.on("*", "/apppubliclogs/open", r -> ServerStandIn.json(store(r, params(r)).toString()));
        for (String path : new String[]{"/apppubliclogs/install", "/apppubliclogs/shareinstall",
                "/apppubliclogs/ontime", "/appbatchlogs/batchontime", "/apppubliclogs/reportpower",
                "/apppubliclogs/brush", "/apppubliclogs/appinstalllist", "/apppubliclogs/apprunninglist"}) {
            server.on("*", path, r -> encoded(store(r, params(r))));
        }
        server.on("*", "/apppubliclogs_act/activity2", r -> encoded(store(r, gzipBody(r))));
        server.on("*", "/apppubliclogs/sdkevent", r -> encoded(store(r, gzipBody(r))));
    }

    // ---- what tests read ----

    /** The decoded bodies a log endpoint stored, oldest first. */
    public static List<JSONObject> stored(String path) {
        List<JSONObject> list = STORED.get(path);
        return list == null ? Collections.<JSONObject>emptyList() : new ArrayList<>(list);
    }

    /** Types of the anti-addiction frames the socket received, oldest first. */
    public static List<String> socketFrames() {
        synchronized (SOCKET_FRAMES) {
            return new ArrayList<>(SOCKET_FRAMES);
        }
    }

    public static void clear() {
        SOCKET_FRAMES.clear();
        STORED.clear();
        REAL_NAME.clear();
        LOGIN_TIME.clear();
        minorDailySeconds = 3600;
    }

    /** Sets a minor's daily play time (seconds). */
    public static void setMinorDailySeconds(long seconds) {
        minorDailySeconds = seconds;
    }

    // ---- the shared encoding ----

    static String encode(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String encoded) {
        return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
    }

    /** The host asked for: the Host header (HTTP/1.1) or :authority (HTTP/2), without a port. */
    static String host(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host == null) {
            host = request.getHeader(":authority");
        }
        return host == null ? request.getRequestUrl().host() : host.replaceAll(":\\d+$", "");
    }

    static MockResponse encoded(JSONObject answer) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(encode(answer.toString()));
    }

    /** The request's parameters (query and form), with an encoded "data" field opened up. */
    static Map<String, String> params(RecordedRequest request) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (request.getRequestUrl() != null) {
            for (String name : request.getRequestUrl().queryParameterNames()) {
                params.put(name, request.getRequestUrl().queryParameter(name));
            }
        }
        String body = request.getBody().clone().readUtf8();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }
        String data = params.remove("data");
        if (data != null) {
            JSONObject json = new JSONObject(decode(data));
            for (String key : keys(json)) {
                params.put(key, json.optString(key));
            }
        }
        return params;
    }

    /** A gzip log body: {"content": encoded {"param": "...", "content": [...]}}. */
    static JSONObject gzipBody(RecordedRequest request) throws Exception {
        Buffer body = request.getBody().clone();
        String text;
        if ("gzip".equalsIgnoreCase(request.getHeader("Content-Encoding"))) {
            try (GZIPInputStream in = new GZIPInputStream(body.inputStream())) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            text = body.readUtf8();
        }
        return new JSONObject(decode(new JSONObject(text).getString("content")));
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        java.util.Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    private static JSONObject store(RecordedRequest request, Map<String, String> params) throws Exception {
        return store(request, new JSONObject(params));
    }

    private static JSONObject store(RecordedRequest request, JSONObject body) throws Exception {
        String path = request.getRequestUrl() == null ? request.getPath() : request.getRequestUrl().encodedPath();
        STORED.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<JSONObject>())).add(body);
        int count = body.has("content") && body.opt("content") instanceof JSONArray
                ? body.getJSONArray("content").length() : 1;
        return new JSONObject().put("status", "0").put("msg", "stored " + count);
    }

    // ---- config ----

    /** url.json: every log and service URL on the stand-in's hosts, for the flavor asked. */
    private static MockResponse hostLinks(RecordedRequest request) throws Exception {
        if (!host(request).matches("sdk-link\\.(first|second)\\.example")) {
            return null;
        }
        String path = request.getRequestUrl().encodedPath();
        boolean test = path.startsWith("/report-test/");
        if (path.endsWith("/emulator.json")) {
            return ServerStandIn.json("[]");
        }
        if (!path.endsWith("/url.json")) {
            return null;
        }
        String host = "inside.domestic.example";
        String prefix = test ? "http://test-" : "https://";
        JSONObject links = new JSONObject();
        links.put("log-source", prefix + "urec-" + host + "/querydata/query/getUserData");
        links.put("log-install", prefix + "install-" + host + "/apppubliclogs/install");
        links.put("log-install-v6", prefix + "install6-" + host + "/apppubliclogs/install");
        links.put("log-shareinstall", prefix + "install-" + host + "/apppubliclogs/shareinstall");
        links.put("log-open", prefix + "online-" + host + "/apppubliclogs/open");
        links.put("log-appactgroup", prefix + "actgzip-" + host + "/apppubliclogs_act/activity2");
        links.put("log-apponline", prefix + "webtime-" + host + "/appbatchlogs/batchontime");
        links.put("log-pageonline", prefix + "webtime-" + host + "/apppubliclogs/ontime");
        links.put("log-permission", prefix + "pmsn-" + host + "/apppubliclogs/reportpower");
        links.put("log-geoapi", prefix + "geoapi-" + host + "/geo-api/city-info/location/v2");
        links.put("log-socket", prefix + "antiadd-" + host + "/game-gateway/getAccessServerInfo");
        links.put("log-oaidcert", prefix + "oaid-" + host + "/cloud_activity/oaidsdk/obtain");
        links.put("log-sdkevent", prefix + "sdkevent-" + host + "/apppubliclogs/sdkevent");
        links.put("log-appinstalllist", prefix + "applist-" + host + "/apppubliclogs/appinstalllist");
        links.put("log-apprunninglist", prefix + "applist-" + host + "/apppubliclogs/apprunninglist");
        links.put("log-brush", prefix + "brush-" + host + "/apppubliclogs/brush");
        String base = path.substring(0, path.lastIndexOf('/'));
        links.put("log-emulator", "https://" + host(request) + base + "/emulator.json");
        links.put("ext-source-onoff", "0");
        links.put("appact-num", 5);
        links.put("pageonline-num", 5);
        links.put("sdkevent-num", 10);
        return ServerStandIn.json(links.toString());
    }

    /** Attribution: with no outside source the install is attributed to the app's own channel. */
    private static JSONObject userData(Map<String, String> params) throws Exception {
        String qid = params.get("appcqid");
        if (qid == null || qid.isEmpty()) {
            return new JSONObject().put("code", "1").put("msg", "appcqid missing");
        }
        String os = params.get("os") == null ? "android" : params.get("os").toLowerCase();
        JSONObject data = new JSONObject().put("srcqid", qid).put("srcplat", os);
        return new JSONObject().put("code", "0").put("data", data);
    }

    private static JSONObject oaidCert(Map<String, String> params) throws Exception {
        String pkg = params.get("packageName");
        if (pkg == null || pkg.isEmpty()) {
            return new JSONObject().put("code", "400");
        }
        return new JSONObject().put("code", "200").put("data", new JSONObject().put("certificate", "cert:" + pkg));
    }

    // ---- anti-addiction ----

    private static MockResponse accessServer(RecordedRequest request) throws Exception {
        Map<String, String> params = params(request);
        if (params.get("accid") == null || params.get("accid").isEmpty()) {
            return encoded(new JSONObject().put("code", "1002").put("msg", "accid missing"));
        }
        String host = host(request);
        String address = "ws://" + host + "/game-gateway/ws";
        return encoded(new JSONObject().put("code", "1001").put("data", new JSONObject().put("address", address)));
    }

    /** Age in whole years of an 18-digit resident id's holder, or -1 when the id is not valid. */
    static int ageOf(String idNum) {
        if (idNum == null || !idNum.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNum.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(idNum.charAt(17)) != checks.charAt(sum % 11)) {
            return -1;
        }
        int year = Integer.parseInt(idNum.substring(6, 10));
        int month = Integer.parseInt(idNum.substring(10, 12));
        int day = Integer.parseInt(idNum.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /**
     * One anti-addiction session. Frames are Base64 JSON {"type", "data"}. Statuses: "1" not yet
     * real-named, "2" a minor whose play time is used up, "3" adult, "4" minor with time left,
     * "5" real-name check failed (with "msg").
     */
    static final class AntiAddictionSocket extends WebSocketListener {
        private String accid;

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            onMessage(webSocket, bytes.utf8());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject frame = new JSONObject(decode(text));
                JSONObject data = frame.optJSONObject("data");
                SOCKET_FRAMES.add(frame.optString("type"));
                switch (frame.optString("type")) {
                    case "10005":
                        accid = data == null ? "" : data.optString("accid");
                        boolean valid = !accid.isEmpty();
                        if (valid) {
                            LOGIN_TIME.put(accid, System.currentTimeMillis());
                        }
                        send(webSocket, "10006", state().put("valid", valid));
                        break;
                    case "20002":
                        send(webSocket, "20003", new JSONObject());
                        break;
                    case "10007":
                        if (accid != null && !accid.isEmpty()) {
                            send(webSocket, "10008", state());
                        }
                        break;
                    case "10009":
                        send(webSocket, "10010", realName(data));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                webSocket.close(1003, "bad frame");
            }
        }

        private JSONObject realName(JSONObject data) throws Exception {
            String reqId = data == null ? "" : data.optString("reqID");
            String name = data == null ? "" : data.optString("name");
            int age = data == null ? -1 : ageOf(data.optString("idNum"));
            if (accid == null || accid.isEmpty() || name.trim().isEmpty() || age < 0) {
                return new JSONObject().put("reqID", reqId).put("status", "5").put("msg", "身份信息校验未通过");
            }
            REAL_NAME.put(accid, age >= 18 ? "3" : "4");
            return state().put("reqID", reqId);
        }

        /** The account's status, with its play time today and what is left (seconds). */
        private JSONObject state() throws Exception {
            String verdict = accid == null ? null : REAL_NAME.get(accid);
            Long login = accid == null ? null : LOGIN_TIME.get(accid);
            long online = login == null ? 0 : (System.currentTimeMillis() - login) / 1000;
            JSONObject state = new JSONObject().put("onlineTime", online);
            if (verdict == null) {
                return state.put("status", "1");
            }
            if ("3".equals(verdict)) {
                return state.put("status", "3");
            }
            long left = Math.max(0, minorDailySeconds - online);
            state.put("totalTime", minorDailySeconds).put("overtime", String.valueOf(left));
            return state.put("status", left > 0 ? "4" : "2");
        }

        private static void send(WebSocket webSocket, String type, JSONObject data) throws Exception {
            JSONObject frame = new JSONObject().put("type", type).put("data", data);
            webSocket.send(ByteString.encodeUtf8(encode(frame.toString())));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
        }
    }
}
