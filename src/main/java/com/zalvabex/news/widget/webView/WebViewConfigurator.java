package com.zalvabex.news.widget.webView;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings a page of the app's web views needs: scripts, storage, page-wide layout and
 * mixed content.
 */
public final class WebViewConfigurator {

    private WebViewConfigurator() {
    }

    public static void configure(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
