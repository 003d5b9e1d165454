/*
 * URL helpers that read a URL's host, path and query and rebuild it with extra query parameters.
 * In addCommonParams the URL is parsed and the app's common parameters may be merged. For hosts on
 * the app domain, or any host when the domain check is off, the existing query is then re-parsed,
 * the extra parameters and app version are laid over it, and buildUrlWithParams rebuilds the URL.
 * Parse failures are caught: the string helpers return the input URL, and parseQueryParams returns
 * an empty or partly filled map.
 */
package com.lannonex.assassin.module.web.helper;

import android.content.Context;

import com.renveza.common.AppContext;
import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.constant.AppConstants;
import com.lannonex.assassin.util.DeviceUtils;

import app.util.AppVersionUtils;
import app.util.text.TextChecks;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {
    /**
     * addCommonParams accepts this exact host or any subdomain of it.
     */
    private static final String APP_DOMAIN = "webapp.example";
    private static final String NULL_TEXT = "null";

    public static String addCommonParams(String url) {
        return addCommonParams(url, null);
    }

    /**
     * Returns the input string itself when it is not a valid URL; for example, "abc" returns
     * "abc".
     */
    public static String getHost2(String url) {
        try {
            URL urlObj = new URL(url);
            return urlObj.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getPath2(String url) {
        try {
            URL urlObj = new URL(url);
            return urlObj.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Splits the query on "&" and each pair on "=", keeping insertion order. A repeated name
     * overwrites the earlier value but keeps its first position. Values are not percent-decoded.
     */
    public static LinkedHashMap<String, String> parseQueryParams(String url) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            URL urlObj = new URL(url);
            String query = urlObj.getQuery();

            final String APP_QUERY_SEPARATOR = "&";
            final String APP_QUERY_KV_SEPARATOR = "=";
            if (TextChecks.isEmpty(TextChecks.nullToEmpty(query))) {
                return params;
            }
            String[] paramArr = TextChecks.split(query, APP_QUERY_SEPARATOR);
            if (DeviceUtils.isEmptyArray(paramArr)) {
                return params;
            }
            for (int i = 0; i < paramArr.length; i++) {
                String paramNameValue = paramArr[i];
                if (TextChecks.isEmpty(TextChecks.nullToEmpty(paramNameValue))) {
                    continue;
                }
                String[] arr = TextChecks.split(paramNameValue, APP_QUERY_KV_SEPARATOR);
                if (!DeviceUtils.isEmptyArray(arr)) {
                    // Only a pair that splits into exactly two parts keeps its value. Otherwise
                    // the first part is stored with a null value, as for a bare name like "flag".
                    if (arr.length == 2) {
                        params.put(arr[0], arr[1]);
                    } else {
                        params.put(arr[0], null);
                    }
                }
            }
            return params;
        } catch (Exception e) {
        }
        return params;
    }

    public static String addCommonParams(String url, Map<String, String> params) {
        return addCommonParams(url, true, true, params);
    }

    public static String addCommonParams(String url, boolean addAppVer, Map<String, String> params) {
        return addCommonParams(url, addAppVer, true, params);
    }


    /**
     * Returns url unchanged when it is blank, when there is no application context, or when it
     * cannot be parsed. The shorter overloads call this with the domain check on, and the one- and
     * two-argument ones also turn on the app version.
     */
    public static String addCommonParams(String url, boolean addAppVer, boolean judgeAppDoMain, Map<String, String> params) {
        if (DeviceUtils.isBlankString(url)) {
            return url;
        }
        Context context = AppContext.getContext();
        if (DeviceUtils.isNull(context)) {
            return url;
        }

        String host = null;
        try {
            URL urlObj = new URL(url);
            host = urlObj.getHost();
            // Common parameters are merged only when the URL contains one of
            // AppConstants.EMPTY_STRINGS. A non-empty caller map receives them directly, so the
            // caller's own map is changed. An empty or absent map is replaced by a new one first.
            if (TextChecks.containsAny(url, AppConstants.EMPTY_STRINGS)) {
                if (DeviceUtils.isEmptyMap(params)) {
                    params = new LinkedHashMap<>();
                }

                Map<String, String> commonParams = CommonParams.getCommonParams();
                params.putAll(commonParams);
                LogUtil.log(params.toString());
            }

            String queryUrl;
            // 给app域名加上参数
            if ((host != null && (host.equals(APP_DOMAIN) || host.endsWith("." + APP_DOMAIN))) || !judgeAppDoMain) {
                // The URL is cut at "?" and its whole query is rebuilt from this map. Extra
                // parameters with an existing name replace the old value in its original position.
                LinkedHashMap<String, String> existQueryParams = parseQueryParams(url);
                String appQs = TextChecks.substringBefore(url, "?");
                queryUrl = appQs;
                LinkedHashMap<String, String> extraParams = existQueryParams;

                if (!DeviceUtils.isEmptyMap(params)) {
                    extraParams.putAll(params);
                }
                // APP版本
                if (addAppVer) {
                    String appvar = AppVersionUtils.getVersionName(context);
                    if (DeviceUtils.isBlankString(appvar)) {
                        // A blank version name is sent as the text "null" rather than dropped.
                        appvar = NULL_TEXT;
                    }
                    extraParams.put("appver", appvar);
                }
                String buildUrlWithParams = buildUrlWithParams(queryUrl, extraParams, false);
                url = buildUrlWithParams;
                LogUtil.log("url>>" + url);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 给URL追加查询参数
     *
     * @param url       原始URL
     * @param params    要添加的查询参数Map 格式 name value 对
     * @param emptyLose 传入false时，空值参数只追加参数名，不带=号；
     *                  传入true时，所有参数都以 name=value 形式追加
     * @return 新组合成的URL
     */
    public static String buildUrlWithParams(String url, Map<String, String> params, boolean emptyLose) {
        if (DeviceUtils.isEmptyMap(params) || DeviceUtils.isBlankString(url)) {
            return url;
        }

        try {
            StringBuilder newUrl = new StringBuilder();
            newUrl.append(url);
            // The joiner is picked by finding "&" or "?" after the first character: a URL that
            // already has a query gets "&", others get "?".
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                newUrl.append("&");
            } else {
                newUrl.append("?");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                String name = entry.getKey();
                // With emptyLose true, an empty value writes "name=", and a null value is appended
                // by StringBuilder as the text "null".
                if (TextChecks.isEmpty(value) && !emptyLose) {
                    newUrl.append(name);
                    newUrl.append("&");
                    continue;
                }
                newUrl.append(name);
                newUrl.append("=");
                newUrl.append(value);
                newUrl.append("&");
            }
            newUrl.deleteCharAt(newUrl.length() - 1);
            return newUrl.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
