/*
 * Rewrites URLs by merging extra query parameters and an appver version parameter into their
 * existing query string. buildSignedUrl is the core routine, and the public add* methods call it
 * with preset flags. It parses the current query with parseQuery and strips it from the URL. It
 * then overlays caller and common parameters, adds appver, and rebuilds the URL with appendQuery.
 * If a URL cannot be parsed, each method returns its input unchanged instead of throwing.
 */
package com.lannonex.assassin.module.web.helper;

import com.gx.easttv.core.common.utils.VersionUtils;
import com.gx.easttv.core.common.utils.text.StringHelper;
import com.renveza.common.AppGlobals;
import com.renveza.common.log.Logger;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.constant.WebConstants;
import com.my.sdk.stpush.support.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 对url进行加工添加客户端公共参数的工具类
 */
public class UrlHelper {

    /** 域名 */
    private static final String DOMAIN = "shop.example";
    /** url中属性值为空的，一般会用NULL_TEXT代替 */
    private static final String NULL_TEXT = "null";

    /**
     * Passes a null map, so only common parameters (for matching prefixes) and appver are added.
     */
    public static String addCommonParams(String url) {
        return addParams(url, null);
    }

    /**
     * Always adds appver and only touches URLs on DOMAIN or its subdomains.
     */
    public static String addParams(String url, Map<String, String> params) {
        return buildSignedUrl(url, true, true, params);
    }

    /**
     * Like addParams, but the caller decides whether appver is added; onlyOwnDomain is still true.
     */
    public static String addParamsWithVersion(String url,
                                              boolean addVersionPara,
                                              Map<String, String> params) {
        return buildSignedUrl(url, addVersionPara, true, params);
    }

    /**
     *  生成请求url，根据公共参数、appver参数等生成
     *
     * @param url            原始url
     * @param addVersionPara 是否添加appver参数
     * @param onlyOwnDomain  为true时只处理本域名下的url
     * @param params         需要追加的参数
     * @return 处理后的url
     */
    public static String buildSignedUrl(String url,
                                        boolean addVersionPara,
                                        boolean onlyOwnDomain,
                                        Map<String, String> params) {
        // Returns early when Utils.trimToEmpty reports the URL as blank or no application context
        // is available, because appver needs the context.
        if (Utils.trimToEmpty(url) || Utils.isEmpty(AppGlobals.getContext())) {
            return url;
        }
        try {
            // Throws MalformedURLException before url is reassigned, so a malformed URL is
            // returned unchanged by the catch below.
            String host = new URL(url).getHost();
            // Common parameters are merged into the caller's map in place, even when the domain
            // check below then returns the URL unchanged; on equal keys they replace the caller's
            // values.
            if (StringHelper.startsWithAny(url, WebConstants.COMMON_PARAMS_URL_PREFIXES)) {
                if (Utils.isEmpty(params)) {
                    params = new LinkedHashMap<>();
                }
                params.putAll(CommonParams.getCommonParams());
                Logger.log(params.toString());
            }

            // With onlyOwnDomain, hosts other than DOMAIN and its subdomains are returned
            // unchanged.
            if (!(host.equals(DOMAIN) || host.endsWith("." + DOMAIN)) && onlyOwnDomain) {
                return url;
            }

            LinkedHashMap<String, String> query = parseQuery(url);
            // Keeps the part before the first '?', so appendQuery always sees a URL without a
            // query and starts with '?'.
            url = StringHelper.substringBefore(url, "?");

            if (!Utils.isEmpty(params)) {
                query.putAll(params);
            }

            if (addVersionPara) {
                String version = VersionUtils.getVersionName(AppGlobals.getContext());
                // A blank version name is sent as the literal text "null", not omitted.
                query.put("appver", Utils.trimToEmpty(version) ? "null" : version);
            }
            url = appendQuery(url, query, false);
            Logger.log("url>>" + url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Appends params in map iteration order and returns url unchanged if either is empty or an
     * exception occurs.
     */
    public static String appendQuery(String url, Map<String, String> params, boolean keepEmpty) {
        if (Utils.isEmpty(params) || Utils.trimToEmpty(url)) {
            return url;
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // Uses '?' when neither '&' nor '?' appears after the first character; otherwise it
            // continues the existing query with '&'.
            if (url.indexOf('&') <= 0 && url.indexOf('?') <= 0) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String param = entry.getValue();
                String key = entry.getKey();
                // With keepEmpty false, an empty or null value is written as a bare key. For {a=1,
                // b=""} this gives url?a=1&b. With keepEmpty true, a null value is written as
                // b=null.
                if (StringHelper.isEmpty((CharSequence) param) && !keepEmpty) {
                    builder.append(key).append("&");
                    continue;
                }
                builder.append(key).append("=").append(param).append("&");
            }
            // Drops the trailing '&' left by the loop; params is non-empty here, so at least one
            // was appended.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Returns an insertion-ordered map of the URL's query. A repeated key keeps its first position
     * but takes its last value.
     */
    public static LinkedHashMap<String, String> parseQuery(String range) {
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        try {
            String _query = new URL(range).getQuery();
            if (StringHelper.isEmpty((CharSequence) StringHelper.trim(_query))) {
                return query;
            }
            String[] split = StringHelper.split(_query, "&");
            if (Utils.isEmpty(split)) {
                return query;
            }
            for (int i = 0; i < split.length; ++i) {
                String _split = split[i];
                if (StringHelper.isEmpty((CharSequence) StringHelper.trim(_split))) {
                    continue;
                }
                // Only an exact key=value pair keeps its value; a bare key, or text such as a=b=c
                // that splits into more than two parts, maps the first part to null.
                String[] param = StringHelper.split(_split, "=");
                if (Utils.isEmpty(param)) {
                    continue;
                }
                if (param.length == 2) {
                    query.put(param[0], param[1]);
                } else {
                    query.put(param[0], null);
                }
            }
            return query;
        } catch (Exception e) {
            return query;
        }
    }
    /**
     * 获取url中的host参数
     */
    public static String getHost2(String url) {
        try {
            // On a malformed URL the input string itself is returned, not null.
            url = new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取url中的path参数
     */
    public static String getPath2(String url) {
        try {
            // Like getHost2, a malformed URL returns the input string unchanged.
            url = new URL(url).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }



}
