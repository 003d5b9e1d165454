/*
 * Wires a DWebView to its screen: it installs a chrome client, a navigation client and a
 * JavaScript bridge, and turns their events into WebPageView calls. Each WebPageView method
 * forwards to the JsPageListener from setPageListener and does nothing while none is set. Clients
 * and bridge are created lazily and cached, so bindWebView, tryGoBack and URL overriding share the
 * same instances. Load events also fan out to an optional ProgressTracker and WebViewMonitor,
 * while navigation errors and onReload drive the load-hint base class. Title state is shared
 * between bridge and chrome client through pendingUrl, hasPendingUrl and urlFromJs.
 */
package com.lannonex.assassin.module.web.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.base.view.LoadHintViewGroup;
import com.renveza.common.loadhintimpl.LoadHintManager;
import com.renveza.common.loadhintimpl.config.LoadHintConfig;
import com.zalvabex.news.widget.webView.WebViewConfigurator;
import com.lannonex.assassin.module.web.callback.WebPageView;
import com.lannonex.assassin.module.web.callback.WebViewMonitor;
import com.lannonex.assassin.module.web.client.NavigationWebViewClient;
import com.lannonex.assassin.module.web.helper.DWebViewJsApi;
import com.lannonex.assassin.module.web.helper.PageStatics;
import com.lannonex.assassin.module.web.helper.WebPageOpener;
import com.lannonex.assassin.module.web.progressbar.ProgressProxy;
import com.lannonex.assassin.module.web.progressbar.ProgressTracker;
import com.lannonex.assassin.module.web.transition.WebLoadCallback;
import com.lannonex.assassin.module.web.ui.DWebView;
import com.lannonex.assassin.module.web.ui.JsApiDWebView;
import com.lannonex.assassin.util.Navigator;

import org.json.JSONObject;

/**
 * 简单的业务，将webView的事件做相应的处理，然后将结果反馈给view层展示
 * ui的操作尽量不在此处应用
 */
public class WebPagePresenter extends LoadHintViewGroup<JsApiDWebView> implements WebPageView {

    /**
     * Bridge exposed to page scripts; built once by createJsApi and reused.
     */
    private DWebViewJsApi jsApi;
    /**
     * Stays null while the view supplies no ProgressProxy; every use is null-checked.
     */
    private ProgressTracker progressTracker;
    private NavigationWebViewClient navClient;
    private WebChromeClient chromeClient;
    private JsApiDWebView.JsPageListener pageListener;
    private WebViewMonitor monitor;
    /**
     * Title state: pendingUrl holds the last bridge title, hasPendingUrl gates title updates, and
     * urlFromJs blocks document titles once the bridge has set one.
     */
    private String pendingUrl;
    private boolean hasPendingUrl;
    /**
     * Only ever set to true, by updatePageTitle2, so after the first bridge title the chrome
     * client never sets the title again.
     */
    private boolean urlFromJs = false;

    public void setPageListener(JsApiDWebView.JsPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 绑定WebView
     *
     * @param mWebView
     */
    public void bindWebView(DWebView mWebView) {
        // Requires an attached view, since building the chrome client reads getView() for the
        // progress proxy.
        mWebView.setWebContentsDebuggingEnabled(false);
        WebViewConfigurator.configure(mWebView);
        mWebView.setWebChromeClient(createChromeClient());
        mWebView.setWebViewClient(createNavClient());
        jsApi = createJsApi();
        // Registered after jsApi is assigned, so scripts and URL overriding use the same cached
        // bridge.
        mWebView.addJavascriptObject(jsApi, "GameProverbJsNative");
    }

    /**
     * Null with no attached view; otherwise whatever transition callback the view returns.
     */
    private WebLoadCallback getTransitionCallback() {
        if(SystemUtils.isNullObject(getView())) {
            return null;
        }
        return getView().getPageCallback();
    }

    /**
     * Uses the cached navigation client, so on API 21 its history cursor is the one updated by
     * link clicks.
     */
    public boolean tryGoBack(WebView webView) {
        NavigationWebViewClient webViewClient = createNavClient();
        if (SystemUtils.isNullObject(webViewClient)) {
            return false;
        }
        return webViewClient.goBack(webView);

    }



    private DWebViewJsApi createJsApi() {
        // The instance is reused, but the listener is reinstalled on every call, replacing the
        // previous one; shouldOverrideCustomUrl calls this for each URL.
        if (SystemUtils.isNullObject(jsApi)) {
            jsApi = new DWebViewJsApi(getContext2());
        }
        jsApi.setOnCallBackListener(new DWebViewJsApi.JsApiListenerAdapter() {

            @Override
            public void updateTitleVisibility2(boolean flag) {
                if(SystemUtils.isNullObject(getView())) {
                    return;
                }
                // The flag both gates later title updates and toggles refresh; when true, the last
                // bridge title is shown again.
                hasPendingUrl = flag;
                setRefreshEnabled(flag);
                if (hasPendingUrl) {
                    setTitle(pendingUrl);
                }
            }

            @Override
            public void updatePageTitle2(String url) {
                if(SystemUtils.isNullObject(getView())) {
                    return;
                }
                // From here on, bridge titles take priority over the document title in
                // onProgressChanged.
                hasPendingUrl = true;
                urlFromJs = true;
                pendingUrl = url;
                setTitle(pendingUrl);
            }

            @Override
            public void onUpdateTitleBarConfig2(String color) {
                try {
                    // Color.parseColor throws on strings it cannot parse; the exception is
                    // swallowed and the title color stays unchanged.
                    setTitleColor(Color.parseColor(color));
                } catch (Exception e) {
                }
            }

            @Override
            public void onUpdateStatueBarColor(String color, boolean blueMode, boolean blackMode, JSONObject themeObj) {
                try {
                    // An unparseable color drops the whole status-bar update, including both mode
                    // flags and the theme object.
                    onJsAction(Color.parseColor(color), blueMode, blackMode, themeObj);
                } catch (Exception e) {
                }
            }

            @Override
            public void onOpenNewPage2(String errCallback, String newUrl, String title, boolean wwwForbidden, String callback) {
                if(SystemUtils.isNullObject(getView())) {
                    return;
                }
                // Empty URLs are ignored; otherwise Navigator opens a new page with wwwForbidden
                // passed through.
                if (SystemUtils.isStringEmpty(newUrl)) {
                    return;
                }
                Navigator.openWebPageWithTitleFlag(getContext2(), newUrl, wwwForbidden);
            }



            @Override
            public void goBack2() {
                showLoading();
            }

            @Override
            public void finishPage2() {
                hideLoading();
            }

            @Override
            public void onToWebNewsPage(String url, final boolean isPush, String callback) {
                WebPageOpener.openUrlIfValid(getContext2(), isPush, url);
            }

            @Override
            public ViewGroup getAdsContainer() {
                // Null while no page listener is set, so callers of the ads container must handle
                // null.
                return getContainerView();
            }

            @Override
            public FragmentActivity getAdsActivity() {
                return getActivity();
            }

            @Override
            public void onUpdateLoadingPage(boolean loadingPage) {
                setBackVisible(loadingPage);
            }

            @Override
            public void onUpdateH5LoadingProgress2(String errCallback) {
                if (!SystemUtils.isNullObject(pageListener)) {
                    pageListener.setSubtitle(errCallback);
                }
            }

            @Override
            public void onPageStatics(PageStatics statics) {
                setPageStatics(statics);
            }

            @Override
            public void onDataChanged(Object result) {
                setExtra(result);
            }

            @Override
            public void onForceForbidBack(boolean forceGoHomepage) {
                setToolbarVisible(forceGoHomepage);
            }

            @Override
            public void onNativeRefreshEnable(boolean refreshEnable, String callback) {
                setProgressVisible(refreshEnable);
            }

            @Override
            public void onHiddenTabbar(boolean hiddenTabbar) {
                setFullScreen(hiddenTabbar);
            }
        });
        return jsApi;
    }

    private Context getContext2() {
        // Assumes an attached view; getView() is dereferenced without a check.
        return getView().getContext();
    }

    private WebChromeClient createChromeClient() {
        // Cached, so the tracker is only built on the first call.
        if (!SystemUtils.isNullObject(chromeClient)) {
            return chromeClient;
        }
        progressTracker = createProgressTracker();
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                String title = view.getTitle();
                // The document title is shown only when it is non-empty, the bridge never set a
                // title, and hasPendingUrl is true.
                if (!SystemUtils.isStringNullOrEmpty(title) && !urlFromJs && hasPendingUrl) {
                    setTitle(title);
                }
                if (!SystemUtils.isNullObject(progressTracker)) {
                    progressTracker.onProgressChanged(view, newProgress);
                }
                if (!SystemUtils.isNullObject(monitor)) {
                    monitor.onProgressChanged(view, newProgress);
                }
            }
        };
        return chromeClient;
    }

    public void setWebViewMonitor(WebViewMonitor monitor) {
        this.monitor = monitor;
    }



    private NavigationWebViewClient createNavClient() {
        if (!SystemUtils.isNullObject(navClient)) {
            return navClient;
        }
        navClient = new NavigationWebViewClient() {
            @Override
            protected boolean shouldOverrideCustomUrl(WebView webView, String url) {
                // With interception disabled, the base class falls through to app-URL or explicit
                // loading.
                if (!getView().isUrlInterceptEnabled()) {
                    return false;
                }
                DWebViewJsApi jsApi = createJsApi();
                // true means WebPageOpener consumed the URL and the WebView does not load it.
                return WebPageOpener.handleOpenUrlWithFlag(jsApi, webView, url, true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // super runs first so counters update and page-listener events fire before the
                // tracker and monitor see the start.
                super.onPageStarted(view, url, favicon);
                if (!SystemUtils.isNullObject(progressTracker)) {
                    progressTracker.onPageStarted(view, url, favicon);
                }
                if (!SystemUtils.isNullObject(monitor)) {
                    monitor.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!SystemUtils.isNullObject(progressTracker)) {
                    progressTracker.onPageFinished(view, url);
                }
                if (!SystemUtils.isNullObject(monitor)) {
                    monitor.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!SystemUtils.isNullObject(progressTracker)) {
                    progressTracker.onReceivedError(view, errorCode, description, failingUrl);
                }
                if (!SystemUtils.isNullObject(monitor)) {
                    monitor.onReceivedError(view, errorCode, description, failingUrl);
                }

                // After any navigation error the back control is hidden and the hint view shows
                // its error state; the base class loads no error page because getErrorPageUrl
                // returns null.
                setBackVisible(false);
                showError();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = null;
                if (!SystemUtils.isNullObject(monitor)) {
                    response = monitor.interceptRequest(view, request);
                }
                // A null from the monitor falls back to the default, so it overrides a response
                // only by returning one.
                if (response == null) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    return response;
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!SystemUtils.isNullObject(monitor)) {
                    // The result is discarded; this string-URL path always returns the default
                    // response.
                    monitor.interceptUrl(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            // Every non-http(s) link is therefore handed to Navigator.
            @Override
            public boolean isUrlAllowed(String url) {
                return true;
            }

            @Override
            protected String getErrorPageUrl() {
                return null;
            }
        };
        // The first start shows transition progress and, for http(s), the loading view; the first
        // finish hides progress; starts and finishes after an error report onPageStarted to the
        // transition callback as retries.
        navClient.setPageListener(new NavigationWebViewClient.PageListener() {
            @Override
            public void onPageRetry(String url) {
                WebLoadCallback transitionCallback = getTransitionCallback();
                if (!SystemUtils.isNullObject(transitionCallback)) {
                    transitionCallback.onPageStarted(url);
                }
            }

            @Override
            public void onFirstPageStarted(String url) {
                WebLoadCallback transitionCallback = getTransitionCallback();
                if (!SystemUtils.isNullObject(transitionCallback)) {
                    transitionCallback.onShowProgress(url);
                }
                // Non-web URLs, such as local files, start without the loading view.
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    showLoading();
                }
            }

            @Override
            public void onFirstPageFinished(String url) {
                WebLoadCallback transitionCallback = getTransitionCallback();
                if (!SystemUtils.isNullObject(transitionCallback)) {
                    transitionCallback.onHideProgress(url);
                }
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    // Without this reset later pages never raise first-page events: a second load
                    // would see startCount 2. Non-http(s) finishes keep the counters.
                    navClient.resetPageCounters();
                }
                // Back visibility is cleared on every first finish, whatever the scheme.
                setBackVisible(false);
            }
        });
        return navClient;
    }

    private ProgressTracker createProgressTracker() {
        // The proxy is read from the view even when a tracker exists; in that case the existing
        // tracker is returned unchanged.
        ProgressProxy proxy = getView().getProgressProxy();
        if (SystemUtils.isNullObject(progressTracker) && !SystemUtils.isNullObject(proxy)) {
            progressTracker = new ProgressTracker(proxy);
        }
        return progressTracker;
    }

    @Override
    public Object getHintData() {
        // The load-hint base overlays its hints on the view's container, using the view's
        // configuration.
        return getView().getContainer();
    }

    @Override
    public LoadHintConfig getHintConfig() {
        return getView().getLoadHintManagerConfig();
    }

    /**
     * Releases the bridge and the tracker but keeps both fields, so a second call releases the
     * same objects again.
     */
    public void ensureLoadHintManager() {
        SystemUtils.isNullObject(getView());
        if (!SystemUtils.isNullObject(jsApi)) {
            jsApi.onLocalDestroy();
        }
        if (!SystemUtils.isNullObject(progressTracker)) {
            progressTracker.release();
        }
    }

    @Override
    public void onReload(@LoadHintManager.AReloadType int type, View retryView) {
        if (SystemUtils.isNullObject(getView())) {
            return;
        }
        super.onReload(type, retryView);
        // Only reload types 3 and 4 reload the page; other types get only the base handling.
        if (type == 3 || type == 4) {
            // Without a network the error hint is shown again and the page is not reloaded.
            if (!SystemUtils.isNetworkConnected(getContext2())) {
                showError();
                return;
            }
            if (!SystemUtils.isNullObject(navClient)) {
                // Reset before reloading so the reload raises first-page events instead of
                // retries.
                navClient.resetPageCounters();
            }
            reloadPage();
        }
    }

    private void reloadPage() {
        getView().reloadCurrentPage();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // As in the other forwarding methods below, this is a no-op while no page listener is set.
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void setTitle(String t) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setTitle(t);
        }
    }

    @Override
    public void onJsAction(Integer color, boolean blueMode, boolean blackMode, JSONObject themeObj) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.onJsAction(color, blueMode, blackMode, themeObj);
        }
    }

    @Override
    public void setTitleColor(Integer color) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setTitleColor(color);
        }
    }

    @Override
    public void showShareDialog(String readUrl, String desc, String content, String coverUrl) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.showShareDialog(readUrl, desc, content, coverUrl);
        }

    }

    @Override
    public void showLoading() {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.hideLoading();
        }
    }

    @Override
    public ViewGroup getContainerView() {
        if (!SystemUtils.isNullObject(pageListener)) {
            return pageListener.getContainerView();
        }
        return null;
    }

    @Override
    public FragmentActivity getActivity() {
        if (!SystemUtils.isNullObject(pageListener)) {
            return pageListener.getActivity();
        }
        return null;
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setBackVisible(visible);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setSubtitle(subtitle);
        }
    }

    @Override
    public void setPageStatics(PageStatics statics) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setPageStatics(statics);
        }
    }

    @Override
    public void setExtra(Object extra) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setExtra(extra);
        }
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setToolbarVisible(visible);
        }

    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setProgressVisible(visible);
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (!SystemUtils.isNullObject(pageListener)) {
            pageListener.setFullScreen(fullScreen);
        }
    }

    /**
     * Lets the tracker be created later, e.g. when the ProgressProxy was missing at bind time;
     * both clients read the field on every event, so a tracker created here takes effect at once.
     */
    public void ensureProgressTracker() {
        if (SystemUtils.isNullObject(progressTracker)) {
            progressTracker = createProgressTracker();
        }
    }
}
