/*
 * Wraps a WebView whose settings object is fetched once in each constructor and changed through
 * small setter methods. applyDefaults applies the full configuration in one pass. It picks the
 * cache mode from network availability and enables JavaScript, DOM storage and databases. It also
 * sets the app cache path and size, mixed content, plugins and content access, and accepts
 * third-party cookies. Setters tied to newer API levels check Build.VERSION.SDK_INT and do nothing
 * on older devices.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvenex.xm.util.CommonUtils;

/**
 * Description：XMWebView 基础设置
 */
public class XMWebView extends WebView {

    /**
     * Fetched in every constructor, so the setters find it set once construction has finished.
     */
    private WebSettings settings;

    public XMWebView(Context context) {
        super(context);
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

    /**
     * Reads the network state at call time, so calling it again later picks the cache mode afresh.
     */
    public void applyDefaults() {
        // 检测网络设置cache模式
        if (CommonUtils.isNetworkAvailable(getContext())) {
            setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {// 如果无网络,则加载本地的
            setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setJavaScriptEnabled(true);
        setJavaScriptCanOpenWindowsAutomatically(true);
        setRenderPriority(WebSettings.RenderPriority.HIGH);
        setAllowFileAccess(true);
        // 设置支持Dom storage API
        setDomStorageEnabled(true);
        setDatabaseEnabled(true);
        // getDir returns a private directory in the app's data folder and creates it when it is
        // absent.
        String cacheDirPath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        setAppCachePath(cacheDirPath);
        setAppCacheEnabled(false);

        setEnableSmoothTransition(true);

        // 设置cache size
        setAppCacheMaxSize(8 * 1024 * 1024);
        // Mixed content mode exists from API 21; compatibility mode lets a secure page load some
        // insecure sub-resources, as the platform decides.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setPluginState(WebSettings.PluginState.ON);
        setAllowContentAccess(true);
        acceptThirdPartyCookies();
    }

    /**
     * API Level 21 及以上允许WebView访问第三方cookie
     */
    private void acceptThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= 21) {
            // CookieManager is a process-wide singleton, but this setting is applied to this
            // WebView instance only.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }

    private void setAllowContentAccess(boolean allow) {
        settings.setAllowContentAccess(allow);
    }

    private void setPluginState(WebSettings.PluginState state) {
        settings.setPluginState(state);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setAppCachePath(String appCachePath) {
        settings.setAppCachePath(appCachePath);
    }

    public void setAppCacheEnabled(boolean flag) {
        settings.setAppCacheEnabled(flag);
    }

    public void setAppCacheMaxSize(long appCacheMaxSize) {
        settings.setAppCacheMaxSize(appCacheMaxSize);
    }

    /**
     * 设置缓存的模式
     * WebSettings.LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据。
     * WebSettings.LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
     * WebSettings.LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
     * WebSettings.LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
     */
    public void setCacheMode(int cacheMode) {
        settings.setCacheMode(cacheMode);
    }

    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setJavaScriptEnabled(boolean flag) {
        // Any exception from the settings call is printed and swallowed, so applyDefaults goes on
        // with the remaining settings.
        try {
            settings.setJavaScriptEnabled(flag);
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

    /**
     * 打开平滑切换, sdk >= 11
     */
    public void setEnableSmoothTransition(boolean flag) {
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setEnableSmoothTransition(flag);
        }
    }

    /**
     * 字体缩放（百分比）
     * sdk >= 14
     */
    public void setTextZoom(int textZoom) {
        // Below API 14 the call is ignored without error, so callers get no sign that the zoom was
        // not applied.
        if (Build.VERSION.SDK_INT >= 14) {
            settings.setTextZoom(textZoom);
        }
    }

}
