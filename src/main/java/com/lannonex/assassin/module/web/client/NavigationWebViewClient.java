/*
 * WebViewClient that decides how clicked links are loaded, counts page starts and finishes, and
 * reports first-load and retry events to a PageListener. Links without an http(s) prefix go to
 * Navigator. Links that a subclass hook claims are consumed, app URLs fall through to default
 * handling, and all others are loaded explicitly in the same WebView. On API 21 only, it keeps its
 * own back cursor into the WebView history; other versions use the WebView's goBack. An error code
 * stored by onReceivedError switches start/finish callbacks to retry mode until resetPageCounters
 * clears it.
 */
package com.lannonex.assassin.module.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gx.easttv.core.common.utils.NetworkUtil;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.gx.easttv.core.common.utils.log.LogUtils2;
import com.gx.easttv.core.common.utils.text.StringUtils2;
import com.lannonex.assassin.util.Navigator;
import com.my.sdk.stpush.common.inner.Constants;

public class NavigationWebViewClient extends WebViewClient {
    /**
     * Retry fires on every start and finish while an error code is set; the first-page events fire
     * only on the first start or finish with no error.
     */
    public interface PageListener {
        void onPageRetry(String url);
        void onFirstPageStarted(String url);
        void onFirstPageFinished(String url);
    }

    public static final String ABOUT_BLANK = "about:blank";
    /**
     * API 21 back cursor: reset to the history size on each overridden link, decremented by
     * goBack.
     */
    private int historySize;
    private int historyIndex;
    private NavigationWebViewClient.PageListener pageListener;
    /**
     * Refreshed from getErrorPageUrl on every received error.
     */
    private String errorUrl;
    /**
     * Non-zero after onReceivedError, which turns later starts and finishes into retry
     * notifications.
     */
    public int errorCode = 0;
    /**
     * Starts since the last reset; only the value 1 triggers onFirstPageStarted.
     */
    public int startCount = 0;
    private int finishCount = 0;

    public NavigationWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtils2.e("shouldOverrideUrlLoading>>" + url);

        // Snapshot of history so goBack walks back from the end, e.g. 3 entries gives historyIndex
        // 3, and the next goBack loads entry 2.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            WebBackForwardList list = webView.copyBackForwardList();
            this.historySize = list.getSize();
            this.historyIndex = this.historySize;
        }

        LogUtils2.e("url>>"+url);

        // With the default isUrlAllowed, every URL reaches the scheme check.
        if (this.isUrlAllowed(url)) {

            try {
                // A URL matching neither the HTTP nor the HTTPS prefix constant, such as a
                // custom-scheme link, is handed to Navigator and not loaded here.
                if (!StringUtils2.startsWith(url, Constants.HTTP) && !StringUtils2.startsWith(url, Constants.HTTPS)) {
                    Navigator.openHttpUrl(webView.getContext(), url);
                    return true;
                }
            } catch (Exception e) {
                // If Navigator throws, the error page is loaded when one is configured, and the
                // link is still consumed.
                e.printStackTrace();
                String errorUrl = getErrorPageUrl();
                if (!SystemUtils.isStringNullOrEmpty(errorUrl)) {
                    webView.loadUrl(errorUrl);
                }
                return true;
            }
        }

        // Order matters: the subclass hook wins, app URLs get the default handling (false, letting
        // the WebView load it), and every other URL is loaded explicitly and consumed.
        if (this.shouldOverrideCustomUrl(webView, url)) {
            return true;
        } else if (this.isAppUrl(url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            webView.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load whenever any SSL error is reported; no certificate error is
        // ever let through.
        handler.cancel();
    }

    /**
     * Subclass hook; returning true consumes the URL and ends handling.
     */
    protected boolean shouldOverrideCustomUrl(WebView webView, String url) {
        return false;
    }

    /**
     * Subclass hook for URLs that should fall through to default WebViewClient handling.
     */
    protected boolean isAppUrl(String url) {
        return false;
    }

    /**
     * Whether links without an http(s) scheme may be handed off to {@link Navigator}.
     */
    protected boolean isUrlAllowed(String url) {
        return true;
    }

    /**
     * Returns true only when it navigated. On API 21 it loads the previous history URL with
     * loadUrl, not WebView.goBack, and returns false for a null list, a null item or a blank URL.
     */
    public boolean goBack(WebView webView) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            WebBackForwardList list = webView.copyBackForwardList();
            if (SystemUtils.isNullObject(list)) {
                return false;
            }

            // The cursor moves even when the lookup then fails, so repeated calls keep stepping
            // back.
            --this.historyIndex;
            WebHistoryItem item = list.getItemAtIndex(this.historyIndex);
            if (SystemUtils.isNullObject(item)) {
                return false;
            }

            String url = item.getUrl();
            if (StringUtils2.isEmpty(StringUtils2.trim(url))) {
                return false;
            }
            webView.loadUrl(url);
            return true;
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        LogUtils2.e("url>>" + url);
        // Incremented before the check, so the first start after a reset sees startCount 1.
        startCount++;
        if(errorCode == 0) {
            if (!SystemUtils.isNullObject(pageListener)) {
                if(startCount == 1) {
                    pageListener.onFirstPageStarted(url);
                }
            }
        } else {
            if (!SystemUtils.isNullObject(pageListener)) {
                pageListener.onPageRetry(url);
            }
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtils2.e("url>>" + url);
        finishCount++;
        if(errorCode == 0) {
            if (!SystemUtils.isNullObject(pageListener)) {
                if(finishCount == 1) {
                    pageListener.onFirstPageFinished(url);
                }
            }
        } else {
            if (!SystemUtils.isNullObject(pageListener)) {
                pageListener.onPageRetry(url);
            }
        }

        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Kept until resetPageCounters, so later loads report retries instead of first-page
        // events.
        this.errorCode = errorCode;
        saveErrorUrl();
        // The error page loads only with a configured URL, a non-null view and no network; other
        // errors leave the failed page shown.
        if(!SystemUtils.isStringEmpty(errorUrl)
                && !SystemUtils.isNullObject(view)
                && !NetworkUtil.isNetworkAvailable(view.getContext())) {
            LogUtils2.e("failingUrl>>" + failingUrl+"\n"
                    +"errorCode>>"+errorCode+"\n"
                    +"description>>"+description);
            view.loadUrl(errorUrl);
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private void saveErrorUrl() {
        errorUrl = getErrorPageUrl();
    }

    /**
     * Clears the error state and both counters so the next load counts as a fresh first page;
     * WebPagePresenter calls it before reloading.
     */
    public void resetPageCounters() {
        if(errorCode!=0) {
            errorCode = 0;
        }
        startCount = 0;
        finishCount = 0;
    }

    public void setPageListener(NavigationWebViewClient.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Default points at a bundled asset; WebPagePresenter's subclass returns null.
     */
    protected String getErrorPageUrl() {
        return "file:///android_asset/error.html";
    }

    protected boolean isErrorReloadEnabled() {
        return true;
    }

    protected void onReset() {

    }

    protected void onRecover() {
    }
}
