package com.lannonex.assassin.web.settings;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every app page runs with: scripts and DOM storage on, no zoom controls.
 */
public class WebSettingUtils {

    public static void optWebSetting(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setVerticalScrollBarEnabled(false);
    }
}
