/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of third-platform login/share, one-click login and share-install.
 * - WeChat's web API (api.weixin.qq.com): an auth code is traded for a token and open/union ids
 *   made from the app id and the code; the token gives the user's profile.
 * - Share-install (check.linkservice.example): /wwwroot answers the key-check and install URLs for
 *   an app key; /keycheck is a licence server and always refuses. Bodies and answers use the
 *   SDK's wire encoding (XorCodec), form values encoded one by one.
 * - The carrier-login statistics log (statlog.example/log/autologin) stores what it got.
 */
package standin.server;

import com.sh.sdk.shareinstall.support2.XorCodec;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class AccountSdkEndpoints {

    /** The carrier-login events the log endpoint stored, as decoded forms. */
    static final List<Map<String, String>> AUTOLOGIN_EVENTS = new CopyOnWriteArrayList<>();

    private AccountSdkEndpoints() {
    }

    static void register(ServerStandIn server) {
        server.on("api.weixin.qq.com", "/sns/oauth2/access_token", request -> {
            HttpUrl url = request.getRequestUrl();
            String appId = url.queryParameter("appid");
            String code = url.queryParameter("code");
            if (empty(appId) || empty(url.queryParameter("secret")) || empty(code)
                    || !"authorization_code".equals(url.queryParameter("grant_type"))) {
                return ServerStandIn.json("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            }
            String openId = "o" + hex(appId + ":" + code);
            return ServerStandIn.json("{\"access_token\":\"at" + hex(openId + ":token") + "\",\"expires_in\":7200,"
                    + "\"refresh_token\":\"rt" + hex(openId) + "\",\"openid\":\"" + openId + "\",\"scope\":\"snsapi_userinfo\","
                    + "\"unionid\":\"u" + hex(code) + "\"}");
        });
        server.on("api.weixin.qq.com", "/sns/userinfo", request -> {
            HttpUrl url = request.getRequestUrl();
            String openId = url.queryParameter("openid");
            String token = url.queryParameter("access_token");
            if (empty(openId) || empty(token) || !token.equals("at" + hex(openId + ":token"))) {
                return ServerStandIn.json("{\"errcode\":40014,\"errmsg\":\"invalid access_token\"}");
            }
            return ServerStandIn.json("{\"openid\":\"" + openId + "\",\"nickname\":\"wx_" + openId.substring(1, 7) + "\","
                    + "\"sex\":1,\"headimgurl\":\"https://thirdwx.example/" + openId + ".png\"}");
        });
        server.on("check.linkservice.example", "/wwwroot", request -> {
            Map<String, String> form = decodedForm(request);
            if (empty(form.get("appkey")) || !"2".equals(form.get("ctype"))) {
                return encoded("{\"Code\":\"400\"}");
            }
            return encoded("{\"Code\":\"200\",\"Url1\":\"https://check.linkservice.example/keycheck\","
                    + "\"Url2\":\"https://check.linkservice.example/install\"}");
        });
        server.on("check.linkservice.example", "/keycheck", request -> encoded("{\"status\":\"1\",\"appkey\":false}"));
        server.on("statlog.example", "/log/autologin", request -> {
            AUTOLOGIN_EVENTS.add(Collections.unmodifiableMap(decodedForm(request)));
            return encoded("{\"code\":0,\"stored\":" + AUTOLOGIN_EVENTS.size() + "}");
        });
    }

    private static MockResponse encoded(String json) {
        return new MockResponse().setResponseCode(200).setBody(XorCodec.encode(json));
    }

    /** A form body whose values are in the SDK's wire encoding. */
    static Map<String, String> decodedForm(RecordedRequest request) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        String body = request.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        XorCodec.decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        return form;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hex(String s) {
        return Integer.toHexString(s.hashCode() & 0x7fffffff);
    }
}
