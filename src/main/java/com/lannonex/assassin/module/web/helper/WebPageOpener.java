/*
 * Decides whether the app takes over a URL that a WebView is about to open; true means handled,
 * false leaves loading to the WebView. URLs ending in .apk are handed to ApkDownloader. Other URLs
 * open through Navigator only when the user hit a link or image. handleOpenUrl and
 * handleOpenUrlWithFlag apply this only when the page type, from JsApi or forced by the flag, is
 * news. openUrlIfValid skips the hit test and opens any non-empty URL when enabled.
 */
package com.lannonex.assassin.module.web.helper;

import android.content.Context;
import android.webkit.WebView;

import com.gx.easttv.core.common.utils.SystemUtils;
import com.gx.easttv.core.common.utils.text.StringHelper;
import com.renveza.common.log.Logger;
import com.lannonex.assassin.module.web.system_download.ApkDownloader;
import com.lannonex.assassin.module.web.system_download.SystemFileDownloadConfig;
import com.lannonex.assassin.util.Navigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Web页面跳转的工具类
 */
public final class WebPageOpener {

    private static final String TAG = "c";

    /**
     * The only page type recognised by getPageType and handleOpenUrlWithFlag.
     */
    public static final String PAGE_TYPE_NEWS = "news";

    /**
     * 从js参数中解析pageType
     *
     * @param from js传入的json串
     * @return 支持的pageType，否则为null
     */
    public static String getPageType(String from) {
        // Returns "news" only when the JSON field pageType is exactly "news"; a missing field,
        // another value, or malformed JSON yields null.
        try {
            JSONObject obj = new JSONObject(from);
            String pageType = obj.optString("pageType");
            if (SystemUtils.isStringNullOrEmpty(pageType)) {
                return null;
            }
            switch (pageType) {
                case PAGE_TYPE_NEWS:
                    return PAGE_TYPE_NEWS;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean handleOpenUrl(final JsApi jsApi,
                                        final WebView webView,
                                        final String url) {
        return handleOpenUrlWithFlag(jsApi, webView, url, false);
    }

    /**
     * 针对webView
     *
     * @param jsApi        提供h5PageType的JsApi
     * @param webView      当前webview
     * @param url          要打开的url
     * @param useRefWebape 为true时按news类型处理
     * @return true 表示接手该Url的处理
     */
    public static boolean handleOpenUrlWithFlag(
            final JsApi jsApi,
            final WebView webView,
            final String url,
            final boolean useRefWebape) {

        if (SystemUtils.isNullObject(jsApi)
                || SystemUtils.isNullObject(webView)
                || SystemUtils.isStringNullOrEmpty(url)) {
            return false;
        }

        Context context = webView.getContext();
        String pageType = jsApi.getH5PageType();
        // The flag overrides whatever page type JsApi reports, so a null type from JsApi does not
        // block the flag.
        pageType = useRefWebape ? PAGE_TYPE_NEWS : pageType;

        if (SystemUtils.isNullObject(context) || SystemUtils.isStringNullOrEmpty(pageType)) {
            return false;
        }
        switch (pageType) {
            case PAGE_TYPE_NEWS:
                return handleHitTest(context, webView, url);
            default:
                break;
        }
        // Reaching here means pageType is not news, which can only happen when useRefWebape is
        // false, so this yields false.
        return useRefWebape ? handleHitTest(context, webView, url) : false;
    }

    /**
     * @return true 表示接手该Url的处理
     */
    public static boolean openUrlIfValid(
            Context context,
            boolean enable,
            final String targetUrl) {
        // Returns false without acting when disabled, when context is null, or when the URL is
        // empty.
        if (enable
                && !SystemUtils.isNullObject(context)
                && !SystemUtils.isStringNullOrEmpty(targetUrl)) {
            // The APK check comes first, so a .apk URL is downloaded instead of being opened as a
            // page.
            if (isApkUrl(targetUrl)) {
                /* 以下载模式打开 */
                startDownload(context, targetUrl);
                return true;
            }
            /* 以网页模式打开 */
            Navigator.openWebPageSimple(context, targetUrl);
            return true;
        }
        return false;
    }

    /**
     * 根据WebView的点击类型决定是否接手url
     *
     * @param context
     * @param webView
     * @param url
     * @return true 表示接手该Url的处理
     */
    private static boolean handleHitTest(Context context, WebView webView, String url) {
        if (SystemUtils.isNullObject(context)
                || SystemUtils.isNullObject(webView)
                || SystemUtils.isStringNullOrEmpty(url)) {
            return false;
        }
        // A null hit result returns false before the APK check, so no download starts in that
        // case.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (SystemUtils.isNullObject(result)) {
            return false;
        }
        // An APK URL is downloaded whatever the hit type was.
        if (isApkUrl(url)) {
            /* 以下载模式打开 */
            startDownload(context, url);
            return true;
        }
        int hitTestType = result.getType();
        Logger.log("url>>" + url + "\n" + "type>>" + hitTestType);
        // Only anchor and image hits open a new page. Any other type, including UNKNOWN_TYPE,
        // returns false so the WebView keeps the navigation.
        switch (hitTestType) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                /* 以网页模式打开 */
                Navigator.openWebPageSimple(context, url);
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断url是否为Apk下载链接
     */
    private static boolean isApkUrl(String url) {
        // Matches only a URL whose final characters are .apk; for example, x.apk?v=1 does not
        // match.
        return StringHelper.endsWithAny(url, new CharSequence[]{".apk"});
    }

    /**
     * 开始下载
     */
    public static void startDownload(Context context, String url) {
        // Builds the download config from the context and URL, then queues it with the shared
        // ApkDownloader instance.
        SystemFileDownloadConfig config = SystemFileDownloadConfig.create(context, url);
        ApkDownloader.getInstance().requestDownload(context, config);
    }
}
