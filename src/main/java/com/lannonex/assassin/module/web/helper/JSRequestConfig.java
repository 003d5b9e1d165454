/*
 * Turns a request description sent from JavaScript into a config object with URL, lower-case
 * method, flags, encryption type, parameter map, retry count and timeout. The description can be a
 * String, JSONObject or JSONArray. parse gives two kinds of failure. It returns null for null,
 * empty, unsupported or unparseable input. It returns an empty config, with null url and method,
 * when url or method is missing or invalid. Callers should check getUrl as well as checking for
 * null.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.util.IntParser;
import net.jalvavan.easttv.thirdplatform.TextConstants;

import app.util.BannerAdapter;
import app.util.text.TextChecks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSRequestConfig {

    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";

    public static String PREFIX_HTTP = "http://";
    public static String PREFIX_HTTPS = "https://";

    public static String PREFIX_FILE = "file://";

    public @interface ARequestMethod {

    }

    private boolean uploadJsonDirect;
    private String paramJsonStr;
    private boolean autoJumpLogin;
    @JSRequestConfig.ARequestMethod
    private String url;
    /**
     * Left null until getParamMap or setParamMap sets it. toString prints the raw field, so it can
     * show null.
     */
    private Map<String, String> paramMap;
    private long timeOut;
    private int encryptType;
    private boolean checkOnline;
    private boolean needCommonParams;

    private String method;
    private int retryCount;

    public boolean isUploadJsonDirect() {
        return uploadJsonDirect;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public boolean isNeedCommonParams() {
        return needCommonParams;
    }

    public String getParamJsonStr() {
        return paramJsonStr;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public boolean isCheckOnline() {
        return checkOnline;
    }

    public boolean isAutoJumpLogin() {
        return autoJumpLogin;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isGetMethod() {
        return TextChecks.areEqualIgnoreCase(method, METHOD_GET);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Creates an empty HashMap on first access, so callers can add entries straight away. This
     * also replaces a null passed to setParamMap.
     */
    public Map<String, String> getParamMap() {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        return paramMap;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParamJsonStr(String paramJsonStr) {
        this.paramJsonStr = paramJsonStr;
    }

    public void setNeedCommonParams(boolean needCommonParams) {
        this.needCommonParams = needCommonParams;
    }

    public void setAutoJumpLogin(boolean autoJumpLogin) {
        this.autoJumpLogin = autoJumpLogin;
    }

    public void setCheckOnline(boolean checkOnline) {
        this.checkOnline = checkOnline;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setUploadJsonDirect(boolean uploadJsonDirect) {
        this.uploadJsonDirect = uploadJsonDirect;
    }

    public void setParamMap(Map<String, String> map) {
        paramMap = map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Negative values become 0, so -2 is stored as 0.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount < 0 ? 0 : retryCount;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public String toString() {
        return "JSRequestConfig{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", isNeedCommonParams =" + needCommonParams +
                ", isCheckOnline=" + checkOnline +
                ", isAutoJumpLogin=" + autoJumpLogin +
                ", encryptType=" + encryptType +
                ", isUploadJsonDirect=" + uploadJsonDirect +
                ", paramJsonStr='" + paramJsonStr + '\'' +
                ", paramMap=" + paramMap +
                ", retryCount=" + retryCount +
                ", timeOut=" + timeOut +
                '}';
    }

    /**
     * Exact string match only. "1" gives 1 and "2" gives 2. Anything else, including "" or " 1",
     * gives TYPE_UNKNOWN (-1).
     */
    private static int parseEncryptType(String str) {
        if (TextChecks.areEqual(str, "1")) {
            return ANetParamEncrypt.TYPE_ONE;
        }
        if (TextChecks.areEqual(str, "2")) {
            return ANetParamEncrypt.TYPE_TWO;
        }
        return ANetParamEncrypt.TYPE_UNKNOWN;
    }

    /**
     * Returns null instead of throwing for empty or malformed text, so callers only need a null
     * check.
     */
    public static JSONArray toJsonArray(String json) {
        if (BannerAdapter.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (Exception e) {
        }
        return null;
    }

    public static JSONObject toJsonObject(String json) {
        if (BannerAdapter.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
        }
        return null;
    }

    private static boolean isGetOrPost(String method) {
        return TextChecks.areEqualIgnoreCase(method, "post") || TextChecks.areEqualIgnoreCase(method, METHOD_GET);
    }

    /**
     * Other object types give null, which makes parse return null for them.
     */
    private static String toJsonString(Object json) {
        if (BannerAdapter.isNull(json)) {
            return null;
        }
        if (json instanceof String) {
            return (String) json;
        }
        if (json instanceof JSONObject) {
            return ((JSONObject) json).toString();
        }
        if (json instanceof JSONArray) {
            return ((JSONArray) json).toString();
        }
        return null;
    }

    public static JSRequestConfig parse(Object json) {
        if (BannerAdapter.isNull(json)) {
            return null;
        }
        String jsonStr = toJsonString(json);
        if (BannerAdapter.isEmpty(jsonStr)) {
            return null;
        }
        JSRequestConfig config = new JSRequestConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String url = jsonObject.optString("url");
            String method = jsonObject.optString("method");
            // optString returns "" for absent keys, so a missing url or method ends here with an
            // empty config rather than null.
            if (BannerAdapter.isEmpty(url) || BannerAdapter.isEmpty(method)) {
                return config;
            }
            if (!TextChecks.startsWithAny(url, TextConstants.HTTP_PREFIX, TextConstants.HTTPS_PREFIX)) {
                return config;
            }
            // Accepts only get or post, ignoring case, so "PUT" leaves the config empty.
            if (!isGetOrPost(method)) {
                return config;
            }
            config.setUrl(url);
            applyMethod(config, method);
            // The flags are true only when the value's text is exactly "1". A JSON number 1
            // qualifies because optString gives "1", but true or "yes" give false.
            config.setNeedCommonParams(TextChecks.areEqual("1", jsonObject.optString("isNeedCommonParams")));
            config.setCheckOnline(TextChecks.areEqual("1",
                    jsonObject.optString("isCheckOnline")));
            config.setAutoJumpLogin(TextChecks.areEqual("1", jsonObject.optString("isAutoJumpLogin")));
            config.setEncryptType(parseEncryptType(jsonObject.optString("encryptType")));
            config.setUploadJsonDirect(TextChecks.areEqual("1", jsonObject.optString("isUploadJsonDirect")));

            // optJSONObject returns null when "param" is missing or not an object. In that case
            // paramMap stays null.
            JSONObject paramsJson = jsonObject.optJSONObject("param");
            if (!BannerAdapter.isNull(paramsJson)) {
                // LinkedHashMap keeps the order in which keys are visited. Each value is stored as
                // its toString, so a nested object becomes its JSON text and JSON null becomes
                // "null".
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                for (Iterator<String> it = paramsJson.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (!BannerAdapter.isEmpty(key)) {
                        map.put(key, paramsJson.opt(key).toString());
                    }
                }
                // The map is never null at this point, so it is set even when "param" has no
                // usable keys.
                if (!BannerAdapter.isNull(map)) {
                    config.setParamMap(map);
                }
            }

            int defRetryCount = 0;
            // Clamps the value to 0..3, for example "5" becomes 3 and "-4" becomes 0.
            int retryCount = Math.min(3, Math.max(defRetryCount, IntParser.parseInt(jsonObject.optString("retryCount"))));
            config.setRetryCount(retryCount <= 0 ? defRetryCount : retryCount);

            long defTimeOut = 1000L;
            long timeOut = Math.min(1000L * 60, Math.max(0L, IntParser.parseLong(jsonObject.optString("timeOut"))));
            config.setTimeOut(timeOut <= 0 ? defTimeOut : timeOut);

        } catch (Exception e) {
            return null;
        }

        return config;
    }

    // Stores the method in its lower-case form
    private static void applyMethod(JSRequestConfig config, String method) {
        // Repeats parse's checks so the method can be called on its own. Invalid input leaves the
        // existing method unchanged.
        if (BannerAdapter.isNull(config) || BannerAdapter.isEmpty(method)) {
            return;
        }
        if (!isGetOrPost(method)) {
            return;
        }
        method = TextChecks.lowerCase(method);
        // The switch maps the lower-cased text onto the constants, so "POST" is stored as
        // METHOD_POST ("post").
        switch (method) {
            case METHOD_GET:
                config.setMethod(METHOD_GET);
                break;
            case METHOD_POST:
                config.setMethod(METHOD_POST);
                break;
        }
    }

}
