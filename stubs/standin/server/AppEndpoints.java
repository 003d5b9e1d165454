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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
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
    /** The newest app version, once one is published (setAppVersion); an app below it is offered the update. */
    static volatile String appVersion = "";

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
        registerAccount(server);
    }

    // ---- app account: login, bind, order and pay, push callback, Getui push ----
    //
    // Accounts live in memory. A device login answers the guest account of the device id it was
    // sent; a phone login and a bind need the SMS code the server issued for that number (the
    // stand-in's code is the number's last four digits, so a test can know it); WeChat logins key
    // the account by unionid, one-click logins by the number their token carries. The account a
    // request acts for is the one whose token came in the "token" header. Orders start unpaid.
    // Answers are in the shared wire encoding (see XmEndpoints); Getui's are plain JSON.

    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> PUSH_QUEUE = new ConcurrentHashMap<>();
    private static final Map<String, String> PUSH_ALIAS = new ConcurrentHashMap<>();
    private static final AtomicLong COUNTER = new AtomicLong(1000);

    private static void registerAccount(ServerStandIn server) {
        String login = "/ucenter/login/";
        for (String path : new String[]{"deviceLogin", "deviceLoginV2", "deviceRegister"}) {
            server.on("account.example", login + path, r -> {
                Map<String, String> p = XmEndpoints.params(r);
                return loggedIn(account("device:" + deviceId(p), "0", p));
            });
        }
        server.on("account.example", login + "verificationCode", r -> {
            String mobile = XmEndpoints.params(r).get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return error("1001", "手机号格式不正确");
            }
            SMS_CODES.put(mobile, mobile.substring(7));
            return envelope(null, null);
        });
        server.on("account.example", login + "mobileLogin", r -> {
            Map<String, String> p = XmEndpoints.params(r);
            if (!codeMatches(p)) {
                return error("1002", "验证码错误");
            }
            return loggedIn(account("mobile:" + p.get("mobile"), "1", p));
        });
        server.on("account.example", login + "otherLogin", r -> {
            Map<String, String> p = XmEndpoints.params(r);
            if (blank(p.get("unionid")) && blank(p.get("openid"))) {
                return error("1003", "授权信息缺失");
            }
            return loggedIn(account("wx:" + (blank(p.get("unionid")) ? p.get("openid") : p.get("unionid")), "2", p));
        });
        server.on("account.example", login + "oneClickLoginGy", r -> {
            // the one-click token carries gyuid, number and expiry (see the GY stand-in); it logs in
            // the number's account
            Map<String, String> p = XmEndpoints.params(r);
            String[] token;
            try {
                token = new String(java.util.Base64.getUrlDecoder().decode(String.valueOf(p.get("token"))), "UTF-8").split(":");
            } catch (IllegalArgumentException e) {
                token = new String[0];
            }
            if (token.length != 3 || !token[1].matches("1\\d{10}") || !token[0].equals(p.get("gyuid"))) {
                return error("1004", "一键登录校验失败");
            }
            if (Long.parseLong(token[2]) < System.currentTimeMillis()) {
                return error("1005", "一键登录已过期");
            }
            return loggedIn(account("mobile:" + token[1], "1", p));
        });
        server.on("account.example", login + "getUserInfo", r -> {
            JSONObject user = current(r);
            if (user == null) {
                return error("107", "登录已失效");
            }
            return XmEndpoints.encoded(new JSONObject().put("code", "0").put("msg", "")
                    .put("datas", new JSONArray().put(user)));
        });
        server.on("account.example", login + "exit", r -> envelope(null, null));
        server.on("account.example", login + "delDevice", r -> {
            JSONObject user = current(r);
            return user == null ? error("107", "登录已失效") : envelope(null, null);
        });
        server.on("user-api.example", login + "bindingMobile", r -> {
            Map<String, String> p = XmEndpoints.params(r);
            JSONObject user = current(r);
            if (user == null) {
                return error("107", "登录已失效");
            }
            if (!codeMatches(p)) {
                return error("1002", "验证码错误");
            }
            JSONObject owner = ACCOUNTS.get("mobile:" + p.get("mobile"));
            if (owner != null && owner != user) {
                return error("1005", "该手机号已绑定其他账号");
            }
            ACCOUNTS.put("mobile:" + p.get("mobile"), user);
            user.put("mobile", p.get("mobile"));
            addInfo(user, "1", p);
            return envelope(user, null);
        });
        server.on("user-api.example", login + "bindOther", r -> {
            Map<String, String> p = XmEndpoints.params(r);
            JSONObject user = current(r);
            if (user == null) {
                return error("107", "登录已失效");
            }
            String key = "wx:" + (blank(p.get("unionid")) ? p.get("openid") : p.get("unionid"));
            JSONObject owner = ACCOUNTS.get(key);
            if (owner != null && owner != user) {
                return error("1006", "该微信已绑定其他账号");
            }
            ACCOUNTS.put(key, user);
            addInfo(user, "2", p);
            return envelope(null, null);
        });
        server.on("user-api.example", login + "untiedOther", r -> {
            JSONObject user = current(r);
            if (user == null) {
                return error("107", "登录已失效");
            }
            removeInfo(user, "2");
            return envelope(null, null);
        });
        server.on("api.example", "/pay/create-order", r -> {
            Map<String, String> p = XmEndpoints.params(r);
            if (blank(p.get("commodityId"))) {
                return error("2001", "商品不存在");
            }
            int num = blank(p.get("commodityNum")) ? 1 : Integer.parseInt(p.get("commodityNum"));
            String orderId = "ord" + COUNTER.incrementAndGet();
            JSONObject order = new JSONObject().put("orderId", orderId)
                    .put("commodityName", "商品" + p.get("commodityId")).put("commodityNum", String.valueOf(num))
                    .put("price", String.format(java.util.Locale.US, "%d.00", 6 * num)).put("status", "unpaid");
            ORDERS.put(orderId, order);
            return envelope(order, null);
        });
        server.on("api.example", "/pay/pay-order", r -> {
            Map<String, String> p = XmEndpoints.params(r);
            JSONObject order = ORDERS.get(String.valueOf(p.get("orderId")));
            if (order == null) {
                return error("2002", "订单不存在");
            }
            String content;
            if ("WXPAY".equals(p.get("payment"))) {
                JSONObject req = new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1900000109")
                        .put("prepayid", "wx" + order.getString("orderId")).put("package", "Sign=WXPay")
                        .put("noncestr", Long.toHexString(COUNTER.incrementAndGet()))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                content = req.put("sign", Integer.toHexString(req.toString().hashCode())).toString();
            } else if ("ALIPAY".equals(p.get("payment"))) {
                content = "app_id=2021000000000000&out_trade_no=" + order.getString("orderId")
                        + "&total_amount=" + order.getString("price") + "&sign_type=RSA2&sign=standin";
            } else {
                return error("2003", "不支持的支付方式");
            }
            return envelope(new JSONObject().put("orderId", order.getString("orderId")).put("payContent", content), null);
        });
        server.on("*", "/push-api/report/callback", r -> envelope(null, null));
        // the test console: forget every account, code and order (each test starts from a new server)
        server.on("account.example", "/standin/reset", r -> {
            ACCOUNTS.clear();
            TOKENS.clear();
            SMS_CODES.clear();
            ORDERS.clear();
            return ServerStandIn.json("{\"result\":\"ok\"}");
        });
        server.on("sdk.getui.example", "/gt/", AppEndpoints::getui);
    }

    /** Getui: register, pull (messages for a client id), alias, unalias, tag, feedback, send. */
    private static MockResponse getui(RecordedRequest r) throws Exception {
        Map<String, String> p = XmEndpoints.params(r);
        String cid = String.valueOf(p.get("cid"));
        String path = r.getRequestUrl().encodedPath().substring("/gt/".length());
        switch (path) {
            case "pull": {
                JSONArray out = new JSONArray();
                List<JSONObject> queue = PUSH_QUEUE.remove(cid);
                if (queue != null) {
                    for (JSONObject m : queue) {
                        out.put(m);
                    }
                }
                return ServerStandIn.json(new JSONObject().put("messages", out).toString());
            }
            case "alias":
                PUSH_ALIAS.put(cid, p.get("alias"));
                break;
            case "unalias":
                PUSH_ALIAS.remove(cid, p.get("alias"));
                break;
            case "send": {
                // a message for a client id, or for every client bound to an alias
                for (String target : blank(p.get("alias")) ? Collections.singleton(cid) : clientsOf(p.get("alias"))) {
                    PUSH_QUEUE.computeIfAbsent(target, k -> new CopyOnWriteArrayList<>())
                            .add(new JSONObject().put("taskId", "task" + COUNTER.incrementAndGet())
                                    .put("messageId", "msg" + COUNTER.incrementAndGet()).put("payload", p.get("payload")));
                }
                break;
            }
            default:
                break;
        }
        return ServerStandIn.json("{\"result\":\"ok\"}");
    }

    /** The Getui client ids bound to an alias. */
    public static List<String> clientsOf(String alias) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : PUSH_ALIAS.entrySet()) {
            if (e.getValue().equals(alias)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    private static String deviceId(Map<String, String> p) {
        for (String key : new String[]{"deviceid", "device_id", "imei", "oaid", "aaid", "androidid", "muid"}) {
            if (!blank(p.get(key))) {
                return p.get(key);
            }
        }
        return "unknown";
    }

    private static boolean codeMatches(Map<String, String> p) {
        String mobile = p.get("mobile");
        return mobile != null && SMS_CODES.containsKey(mobile) && SMS_CODES.get(mobile).equals(p.get("smsCode"));
    }

    /** The account under a login key, made at its first login. */
    private static synchronized JSONObject account(String key, String usertype, Map<String, String> p) throws Exception {
        JSONObject user = ACCOUNTS.get(key);
        if (user == null) {
            long id = COUNTER.incrementAndGet();
            user = new JSONObject().put("accid", "acc" + id).put("muid", "mu" + id).put("status", "1")
                    .put("isadult", "").put("oldAccount", "0").put("info", new JSONArray());
            if (key.startsWith("mobile:")) {
                user.put("mobile", key.substring("mobile:".length()));
            }
            ACCOUNTS.put(key, user);
        }
        addInfo(user, usertype, p);
        return user;
    }

    private static void addInfo(JSONObject user, String usertype, Map<String, String> p) throws Exception {
        removeInfo(user, usertype);
        JSONObject info = new JSONObject().put("usertype", usertype).put("createtime", System.currentTimeMillis() / 1000);
        if ("1".equals(usertype)) {
            info.put("accountname", user.optString("mobile"));
        } else if ("2".equals(usertype)) {
            info.put("accountname", p.get("unionid")).put("nickname", p.get("nickname")).put("figureurl", p.get("figureurl"))
                    .put("openid", p.get("openid")).put("sex", blank(p.get("sex")) || !p.get("sex").matches("\\d+") ? 0 : Integer.parseInt(p.get("sex")));
        }
        user.getJSONArray("info").put(info);
    }

    private static void removeInfo(JSONObject user, String usertype) {
        JSONArray list = user.optJSONArray("info");
        for (int i = list.length() - 1; i >= 0; i--) {
            if (usertype.equals(list.optJSONObject(i).optString("usertype"))) {
                list.remove(i);
            }
        }
    }

    /** A login answer: a fresh token in the envelope for the account. */
    private static MockResponse loggedIn(JSONObject user) throws Exception {
        String token = "tk" + COUNTER.incrementAndGet();
        TOKENS.put(token, user.getString("accid"));
        return envelope(user, token);
    }

    /** The account the request's token header names, or null. */
    private static JSONObject current(RecordedRequest r) {
        String accid = r.getHeader("token") == null ? null : TOKENS.get(r.getHeader("token"));
        if (accid == null) {
            return null;
        }
        for (JSONObject user : ACCOUNTS.values()) {
            if (accid.equals(user.optString("accid"))) {
                return user;
            }
        }
        return null;
    }

    private static MockResponse envelope(Object data, String token) throws Exception {
        JSONObject body = new JSONObject().put("code", "0").put("msg", "");
        if (token != null) {
            body.put("token", token);
        }
        if (data != null) {
            body.put("data", data);
        }
        return XmEndpoints.encoded(body);
    }

    private static MockResponse error(String code, String msg) throws Exception {
        return XmEndpoints.encoded(new JSONObject().put("code", code).put("msg", msg));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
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
        appVersion = "";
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
        if (!appVersion.isEmpty() && appver != null && appver.matches("\\d+(\\.\\d+)*") && compare(appver, appVersion) < 0) {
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
