/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the app (com.lannonex.assassin).
 *
 * App start and screens: server time, control settings, the version check (game resources and app
 * updates), the game resource zip, error reports, the real-name card check, the game-log upload,
 * invitations and the pages' own API (JS requestServer). Requests of the app's own API come in the
 * shared wire encoding (form field "data", Base64 of a JSON object; answers Base64 of the JSON
 * text, see XmEndpoints), as {"code": "0", "msg": "", "data": ...}.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppEndpoints {

    /** The game resources the server offers (the bundled ones are version 1). */
    static volatile String gameVersion = "2";
    /** The newest app version; an app below it is offered the update. */
    static volatile String appVersion = "3.0.5";

    private static final List<JSONObject> GAME_LOGS = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<String>());

    private AppEndpoints() {
    }

    static void register(ServerStandIn server) {
        server.on("api.example", "/common/ts", r -> answer(String.valueOf(System.currentTimeMillis())));
        server.on("api.example", "/config/settings", r -> answer(new JSONObject()
                .put("checkMode", "0").put("videoBuyVipBtn", "1").put("adultShowState", "0")));
        server.on("api.example", "/config/version-info", r -> versionInfo(XmEndpoints.params(r)));
        server.on("api.example", "/config/error", r -> {
            ERRORS.add(XmEndpoints.params(r).get("logStr"));
            return answer("");
        });
        server.on("api.example", "/anti-addiction/card-check", r -> cardCheck(XmEndpoints.params(r)));
        server.on("api.invite.example", "/rebatencenterinvite/public/addInvitationRelationship",
                r -> invitation(XmEndpoints.params(r)));
        server.on("cdn.example", "/game/", AppEndpoints::gameZip);
        server.on("logs.example", "/gamefunction_logs/assassin/gamelog", AppEndpoints::gameLog);
        server.on("gameapi.example", "/", r -> pageApi(r, XmEndpoints.params(r)));
        // appaccount below
    }

    // ---- what tests read and set ----

    /** The game logs uploaded, oldest first (each one {"param": ..., "content": [...]}). */
    public static List<JSONObject> gameLogs() {
        synchronized (GAME_LOGS) {
            return new ArrayList<>(GAME_LOGS);
        }
    }

    /** The error reports received, oldest first. */
    public static List<String> errors() {
        synchronized (ERRORS) {
            return new ArrayList<>(ERRORS);
        }
    }

    /** The server offers this app version; apps below it get the update. */
    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setGameVersion(String version) {
        gameVersion = version;
    }

    public static void clear() {
        GAME_LOGS.clear();
        ERRORS.clear();
        gameVersion = "2";
        appVersion = "3.0.5";
    }

    // ---- answers ----

    /** {"code": "0", "msg": "", "data": data} in the wire encoding. */
    static MockResponse answer(Object data) throws Exception {
        return XmEndpoints.encoded(new JSONObject().put("code", "0").put("msg", "").put("data", data));
    }

    static MockResponse refuse(String code, String msg) throws Exception {
        return XmEndpoints.encoded(new JSONObject().put("code", code).put("msg", msg));
    }

    /**
     * Newer game resources than the app's ("resver") come first (type "1", a zip), then a newer
     * app than its "appver" (type "2"); an app that is up to date gets an empty answer.
     */
    static MockResponse versionInfo(Map<String, String> params) throws Exception {
        long resver = number(params.get("resver"));
        if (resver < number(gameVersion)) {
            return answer(new JSONObject().put("type", "1").put("version_no", gameVersion)
                    .put("download_url", "https://cdn.example/game/" + gameVersion + "/game.zip"));
        }
        String appver = params.get("appver");
        if (appver != null && compare(appver, appVersion) < 0) {
            return answer(new JSONObject().put("type", "2").put("version_no", appVersion)
                    .put("download_url", "https://cdn.example/app/assassin-" + appVersion + ".apk")
                    .put("content", "新版本 " + appVersion).put("force", "0").put("size", "12.0M"));
        }
        return answer(new JSONArray());
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Dotted versions, part by part: "3.0.5" is below "3.1.0". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** A card number of 18 characters whose last is a digit or X is accepted. */
    static MockResponse cardCheck(Map<String, String> params) throws Exception {
        String card = params.get("IDcard");
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return refuse("1", "身份证号格式错误");
        }
        return answer("");
    }

    static MockResponse invitation(Map<String, String> params) throws Exception {
        String code = params.get("invitecode");
        if (code == null || code.isEmpty()) {
            return refuse("1", "邀请码为空");
        }
        return answer(new JSONObject().put("invitecode", code).put("from", params.get("from")));
    }

    /**
     * The game resources of a version: index.html and resource/config/version.json, zipped. A
     * "Range: bytes=n-" request gets the rest from byte n (206).
     */
    static MockResponse gameZip(RecordedRequest request) throws Exception {
        String path = request.getRequestUrl().encodedPath();
        String[] parts = path.split("/");
        if (parts.length < 4 || !"game.zip".equals(parts[3])) {
            return new MockResponse().setResponseCode(404);
        }
        String version = parts[2];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html><head><title>Assassin game " + version + "</title></head><body></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("resource/config/version.json"));
            zip.write(new JSONObject().put("version", version).toString().getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = bytes.toByteArray();
        long from = 0;
        String range = request.getHeader("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = number(range.substring(6, range.indexOf('-')));
        }
        if (from >= all.length) {
            return new MockResponse().setResponseCode(416);
        }
        Buffer body = new Buffer().write(all, (int) from, all.length - (int) from);
        return new MockResponse().setResponseCode(from > 0 ? 206 : 200)
                .setHeader("Content-Type", "application/zip").setBody(body);
    }

    /** Stores the game logs; answers {"status": "0"} in the wire encoding. */
    static MockResponse gameLog(RecordedRequest request) throws Exception {
        JSONObject body = XmEndpoints.gzipBody(request);
        GAME_LOGS.add(body);
        return XmEndpoints.encoded(new JSONObject().put("status", "0")
                .put("count", body.optJSONArray("content") == null ? 0 : body.optJSONArray("content").length()));
    }

    /** The pages' own API: answers what it was sent, with the path asked for. */
    static MockResponse pageApi(RecordedRequest request, Map<String, String> params) throws Exception {
        JSONObject got = new JSONObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            got.put(e.getKey(), e.getValue());
        }
        return answer(new JSONObject().put("path", request.getRequestUrl().encodedPath()).put("params", got));
    }
}
