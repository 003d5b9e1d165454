/*
 * Decides whether a link from the web page is opened by native code, and opens it. URLs judged to
 * be APKs by isApkUrl go to the system file downloader, and others go to a Navigator web page.
 * openLink resolves a page type from the JsApi, or forces the news type, and only news reaches
 * openHitTestLink, which also requires the WebView's last hit test to be an anchor or image.
 * openExternalUrl skips both checks whenever its flag is set. Each boolean result tells whether
 * this code took the link.
 */
package com.lannonex.assassin.module.web.helper;

import android.content.Context;
import android.webkit.WebView;

import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.module.web.system_download.SystemFileDownloadConfig;
import com.lannonex.assassin.module.web.system_download.SystemFileDownloader;
import com.lannonex.assassin.util.Navigator;

import app.util.CommonUtils;
import app.util.text.TextChecks;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebLinkOpener {
    private static final String LOG_TAG = WebLinkOpener.class.getSimpleName();

    public static final String PAGE_TYPE_NEWS = "news";

    /**
     * Returns PAGE_TYPE_NEWS only when "pageType" is "news". A blank value, an unknown value or
     * unparsable JSON gives null.
     */
    public static String parsePageType(String paramJsonStr) {
        try {
            JSONObject json = new JSONObject(paramJsonStr);
            String pageType = json.optString("pageType");
            if (CommonUtils.isBlankOrNullText(pageType)) {
                return null;
            }
            switch (pageType) {
                case PAGE_TYPE_NEWS:
                    return PAGE_TYPE_NEWS;
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isApkUrl(String url) {
        return TextChecks.endsWithAny(url, ".apk");
    }

    /**
     * 根据使用场景打开网页链接
     *
     * @param api                   现用于判断场景，可为空
     * @param webView               可为空
     * @param url                   可为空
     * @param defaultOpenSystemLink 是否默认开启系统外链接跳转功能，true表示默认开启
     * @return true在打开的链接，false表示不打开链接
     */
    public static boolean openLink(JsApi api, WebView webView, String url, boolean defaultOpenSystemLink) {
        if (CommonUtils.isNullObject(api) || CommonUtils.isNullObject(webView) || CommonUtils.isBlankOrNullText(url)) {
            return false;
        }
        Context context = webView.getContext();
        String pageType = api.getH5PageType();
        // This flag overrides whatever type the JsApi reports, so with it set every non-blank URL
        // takes the news path.
        if (defaultOpenSystemLink) { // 默认系统外链接跳转
            pageType = PAGE_TYPE_NEWS;
        }
        if (CommonUtils.isNullObject(context) || CommonUtils.isBlankOrNullText(pageType)) {
            return false;
        }
        // Only the news type reaches openHitTestLink; for example, a page type of "video" with the
        // flag off returns false.
        switch (pageType) {
            case PAGE_TYPE_NEWS:
                return openHitTestLink(context, webView, url);

            default: {
                if (defaultOpenSystemLink) {
                    return openHitTestLink(context, webView, url);
                }
                return false;
            }
        }
    }

    /**
     * 根据使用场景打开网页链接
     *
     * @param api     现用于判断场景，可为空
     * @param webView 可为空
     * @param url     可为空
     * @return true在打开的链接，false表示不打开链接
     */
    public static boolean openLink(JsApi api, WebView webView, String url) {
        return openLink(api, webView, url, false);
    }

    /**
     * 打开外部链接，APK链接则下载
     *
     * @param context   可为空
     * @param openExter 是否打开外链接，false时不处理
     * @param url       可为空
     * @return true如果打开连接 false表示没打开
     */
    public static boolean openExternalUrl(Context context, boolean openExter, String url) {
        // Once past this check, the URL is always either downloaded or opened, so the method
        // returns true.
        if (!openExter || CommonUtils.isNullObject(context) || CommonUtils.isBlankOrNullText(url)) {

            return false;
        }

        if (isApkUrl(url)) {
            downloadFile(context, url);
            return true;
        } else {
            Navigator.openWebPage(context, url);
            return true;
        }
    }

    private static boolean openHitTestLink(Context context, WebView webView, String url) {
        if (CommonUtils.isNullObject(context) || CommonUtils.isNullObject(webView) || CommonUtils.isBlankOrNullText(url)) {
            return false;
        }
        // getHitTestResult describes what was last touched in the WebView. With no result, the
        // link is left alone.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (CommonUtils.isNullObject(result)) {
            return false;
        }

        // APK links are downloaded whatever the hit type is.
        if (isApkUrl(url)) {
            downloadFile(context, url);
            return true;
        } else {
            int type = result.getType();
            LogUtil.log("url>>" + url + "\ntype>>" + type);

            // Only anchor, image and image-anchor hits open the URL in a new page. Any other type,
            // such as an editable text hit, returns false.
            switch (type) {
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    Navigator.openWebPage(context, "", url, true, true);
                    return true;
                default:
                    return false;
            }
        }
    }

    public static void downloadFile(Context context, String url) {
        // Builds a download config from the context and URL and passes it to the shared
        // SystemFileDownloader instance.
        SystemFileDownloadConfig fileDownloadConfig = SystemFileDownloadConfig.create(context, url);
        SystemFileDownloader.getInstance().download(context, fileDownloadConfig);
    }
}
