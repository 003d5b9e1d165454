/*
 * No-op base hooks for watching a WebView load; subclasses override only what they need. Both
 * interception methods return null, and WebPagePresenter treats a null response as "none" and
 * falls back to the WebView's default loading.
 */
package com.lannonex.assassin.module.web.callback;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewMonitor {

    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * WebPagePresenter discards this return value; only the call itself is observed.
     */
    public WebResourceResponse interceptUrl(WebView view, String url) {
        return null;
    }
}
