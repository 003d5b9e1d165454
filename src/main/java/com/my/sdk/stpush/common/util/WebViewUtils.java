package com.my.sdk.stpush.common.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the push H5 page's WebView.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
