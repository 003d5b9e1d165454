package com.lannonex.assassin.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ActivityUtils;
import app.util.CommonUtils;
import app.util.text.TextChecks;
import app.util.log.AppLogger;

import com.lannonex.assassin.util.Navigator;

import net.jalvavan.easttv.thirdplatform.TextConstants;

/**
 * CustomWebViewClient实现自定义需求的WebView Client
 */

public class CustomWebViewClient extends WebViewClient {

    private PageListener listener;
    public int errorCode = 0;
    public int loadCount = 0;
    private int finishCount = 0;
    private int startHistorySize;
    private int historyIndex;
    private String fallbackUrl;
    public static final String ABOUT_BLANK = "about:blank";

    protected boolean isEnabled() {
        return true;
    }

    protected boolean shouldLoadInWebView(String url) {
        return true;
    }

    protected String getErrorPageUrl() {
        return "file:///android_asset/error.html";
    }

    private void updateFallbackUrl() {
        fallbackUrl = getErrorPageUrl();
    }

    protected boolean shouldHandleUrl(WebView view, String url) {
        return false;
    }

    protected void onPageRetry() {
    }

    protected void onPageReset() {
    }

    protected boolean isExternalUrl(String url) {
        return false;
    }

    public boolean goBackInWebView(WebView webView) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            WebBackForwardList bfList = webView.copyBackForwardList();
            if (CommonUtils.isNullObject(bfList)) {
                return false;
            }
            // 从浏览器的Back/Forward List中取上一条记录加载
            WebHistoryItem bfItem = bfList.getItemAtIndex(--historyIndex);
            if (CommonUtils.isNullObject(bfItem)) {
                return false;
            }

            String bfUrl = bfItem.getUrl();
            if (TextChecks.isBlank(TextChecks.toSafeString(bfUrl))) {
                return false;
            }
            webView.loadUrl(bfUrl);
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets counters and error code.
     */
    public void resetCounters() {
        if (errorCode != 0) {
            errorCode = 0;
        }
        loadCount = 0;
        finishCount = 0;
    }

    /**
     * Fired when a page started loading.
     *
     * @param view     the WebView to be loaded.
     * @param url      the currently loaded URL.
     * @param favicon  the favourite icon of the loading URL.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppLogger.log("url>>" + url);
        loadCount++;

        if (errorCode == 0) {
            if (listener != null) {

                if (loadCount == 1) {
                    listener.onPageStart(url);
                }
            }
        } else {
            if (listener != null) {
                listener.onPageError(url);
            }
        }

        super.onPageStarted(view, url, favicon);
    }

    /**
     * Fired when a page finished loading.
     *
     * @param view the WebView to be loaded.
     * @param url  the currently loaded URL.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        AppLogger.log("url>>" + url);
        finishCount++;

        if (errorCode == 0) {
            if (listener != null) {

                if (finishCount == 1) {
                    listener.onPageFinish(url);
                }
            }
        } else {
            if (listener != null) {
                listener.onPageError(url);
            }
        }

        super.onPageFinished(view, url);
    }

    /**
     * Fired when a URL prepared to be loaded.
     *
     * @param view the WebView to be loaded the URL in.
     * @param url  the URL to be loaded.
     * @return true if the URL has been processed, otherwise false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        AppLogger.log("shouldOverrideUrlLoading>>" + url);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            WebBackForwardList bfList = view.copyBackForwardList();
            startHistorySize = bfList.getSize();
            historyIndex = startHistorySize;
        }

        AppLogger.log("url>>" + url);

        if (shouldLoadInWebView(url)) {

            try {

                if (!TextChecks.startsWithPrefix(url, TextConstants.HTTP_PREFIX) && !TextChecks.startsWithPrefix(url, TextConstants.HTTPS_PREFIX)) {
                    Navigator.openExternalUrl(view.getContext(), url);
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                String url1 = getErrorPageUrl();
                if (CommonUtils.isBlankOrNullText(url1)) {
                    return true;
                } else {
                    view.loadUrl(url1);
                }
                return true;
            }
        }

        if (shouldHandleUrl(view, url)) {
            return true;
        } else if (isExternalUrl(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * Fired when an error occurred during loading a URL.
     *
     * @param view        the WebView to be loaded.
     * @param errorCode   the error code.
     * @param description the error description.
     * @param failingUrl  the URL that fails to be loaded.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.errorCode = errorCode;
        updateFallbackUrl();
        if (CommonUtils.isBlankAfterTrim(fallbackUrl) || CommonUtils.isNullObject(view)
                || ActivityUtils.isActivityUnavailable(view.getContext())) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            return;
        }
        AppLogger.log("failingUrl>>" + failingUrl + "\nerrorCode>>" + errorCode + "\ndescription>>" + description);
        view.loadUrl(fallbackUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /**
     * Sets the page listener.
     *
     * @param listener listener for page start, finish and error events.
     */
    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * PageListener listens page start, finish and error events.
     */
    public interface PageListener {

        /**
         * Fired when a page started loading.
         *
         * @param url the URL being loaded.
         */
        void onPageStart(String url);

        /**
         * Fired on page start or finish after an error occurred during loading.
         *
         * @param url the URL being loaded.
         */
        void onPageError(String url);

        /**
         * Fired when a page finished loading.
         *
         * @param url the finished loading URL.
         */
        void onPageFinish(String url);
    }
}
