/*
 * WebView subclass that keeps its WebSettings from construction and exposes individual setters on
 * it. Some setters are guarded by API level, so older platforms skip them silently.
 * applyDefaultSettings applies a fixed set of settings in one call. It picks the cache mode from
 * network availability, as reported by the INetworkUtils instance obtained when the view is
 * created, and enables third-party cookies on Lollipop and above.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.INetworkUtils;

public class XMWebView extends WebView {

    private INetworkUtils networkUtils = CM.use(INetworkUtils.class);
    private WebSettings settings;

    public XMWebView(Context context) {
        super(context);
        // Each constructor caches the settings object, and every setter below writes through this
        // field.
        settings = getSettings();
    }

    public XMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settings = getSettings();
    }

    public XMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = getSettings();
    }

    private void setAllowContentAccess(boolean enabled) {
        settings.setAllowContentAccess(enabled);
    }

    private void setPluginState(WebSettings.PluginState stats) {
        settings.setPluginState(stats);
    }

    public void setAllowFileAccess(boolean enabled) {
        settings.setAllowFileAccess(enabled);
    }

    public void setAppCacheEnabled(boolean enabled) {
        settings.setAppCacheEnabled(enabled);
    }

    public void setAppCacheMaxSize(long size) {
        settings.setAppCacheMaxSize(size);
    }

    public void setAppCachePath(String path) {
        settings.setAppCachePath(path);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setEnableSmoothTransition(boolean enable) {
        // Below Honeycomb the call is skipped without notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            settings.setEnableSmoothTransition(enable);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        settings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        // Any exception from the platform is printed and swallowed, so the setting may stay at its
        // previous value without the caller knowing.
        try {
            settings.setJavaScriptEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        settings.setRenderPriority(priority);
    }

    public void setTextSize(WebSettings.TextSize textSize) {
        settings.setTextSize(textSize);
    }

    public void setTextZoom(int textZoom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(textZoom);
        }
    }

    public void applyDefaultSettings() {
        // Online, the normal cache rules apply. Offline, LOAD_CACHE_ELSE_NETWORK serves cached
        // pages even when they have expired and goes to the network only when nothing is cached.
        if (networkUtils.available(getContext())) {
            setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setJavaScriptEnabled(true);
        setJavaScriptCanOpenWindowsAutomatically(true);
        setRenderPriority(WebSettings.RenderPriority.HIGH);
        setAllowFileAccess(true);
        setDomStorageEnabled(true);
        setDatabaseEnabled(true);
        // getDir returns a private directory for the app, creating it if absent, with the
        // platform's "app_" prefix added to its name.
        setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        setAppCacheEnabled(false);
        setEnableSmoothTransition(true);
        // 8 * 1024 * 1024 is 8388608 bytes, that is 8 MiB.
        setAppCacheMaxSize(8 * 1024 * 1024);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, following the
            // platform's own rules for this mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setPluginState(WebSettings.PluginState.ON);
        setAllowContentAccess(true);
        enableThirdPartyCookies();
    }

    /**
     * 允许第三方cookie
     */
    private void enableThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, third-party cookie acceptance is set per WebView, so it is
            // applied to this instance.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }
}
