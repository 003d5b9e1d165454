/*
 * Gives empty default hooks for web view events (load errors, request and URL interception,
 * progress, page start and finish), so a listener overrides only what it needs.
 */
package com.lannonex.assassin.web.contract;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * @类名：WebEventAdapter
 * @描述：预留webview的拦截监听类
 */
public class WebEventAdapter {
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        // Null here makes the presenter fall back to its client's own interception for this
        // request.
        return null;
    }

    public WebResourceResponse interceptUrl(WebView view, String url) {
        return null;
    }

    public void onProgress(WebView view, int progress) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

}
