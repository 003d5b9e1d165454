/*
 * Wires a DWebView to its hosting screen: bindWebView installs a chrome client, a page-load client
 * and a JS API object, each built lazily and cached. Page events, JS calls and WebView callbacks
 * are forwarded to the WebViewCallback from setCallback, the progress helper and an optional
 * WebEventAdapter, and each forward is skipped when its target is null. The flags pageReady and
 * titleOverridden, shared by the JS handlers and onProgressChanged, decide whether the page's own
 * title may become the subtitle. Set the callback and listener before events arrive, or those
 * events are dropped.
 */
package com.lannonex.assassin.web.presenter;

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

import app.util.CommonUtils;

import com.renveza.common.base.view.LoadHintView;
import com.renveza.common.loadhintimpl.LoadHintManager;
import com.renveza.common.loadhintimpl.config.LoadHintConfig;
import com.lannonex.assassin.module.web.helper.DWebViewJsApi;
import com.lannonex.assassin.module.web.helper.PageStatics;
import com.lannonex.assassin.module.web.helper.WebLinkOpener;
import com.lannonex.assassin.module.web.progressbar.ProgressBarHelper;
import com.lannonex.assassin.module.web.progressbar.ProgressProxy;
import com.lannonex.assassin.module.web.transition.WebLoadCallback;
import com.lannonex.assassin.module.web.ui.DWebView;
import com.lannonex.assassin.module.web.ui.JsApiDWebView;
import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.StringUtils;
import com.lannonex.assassin.webview.CustomWebViewClient;
import com.lannonex.assassin.web.contract.WebEventAdapter;
import com.lannonex.assassin.web.contract.WebViewContract;
import com.lannonex.assassin.web.settings.WebSettingUtils;

import org.json.JSONObject;

/**
 * @类名：WebPagePresenter
 * @描述：webview加载处理
 */
public class WebPagePresenter extends LoadHintView<JsApiDWebView> implements WebViewContract{
    private CustomWebViewClient loadClient;
    private DWebViewJsApi jsApi;
    /**
     * Target of almost every UI call; while it is null the WebViewContract methods do nothing or
     * return null.
     */
    private JsApiDWebView.WebViewCallback callback;
    private WebChromeClient chromeClient;
    private ProgressBarHelper progressHelper;
    /**
     * Written by JS through onTitleReceived and setLoadingPageVisible; onProgressChanged copies
     * the page title into the subtitle only while it is true.
     */
    private boolean pageReady;
    /**
     * Never reset once set, so after JS supplies a title the page's own title cannot replace it
     * for this presenter's life.
     */
    private boolean titleOverridden = false;
    /**
     * Last value from onTitleReceived; shown again as subtitle when setLoadingPageVisible(true)
     * arrives, and still null if JS never sent one.
     */
    private String pendingUrl;
    /**
     * Optional hooks; every use is null-checked, so leaving it unset is allowed.
     */
    private WebEventAdapter webViewListener;

    /**
     * 获取视图的context
     */
    private Context getAppContext() {
        return getView().getContext();
    }

    /**
     * 创建JS API接口交互管理对象。
     */
    private DWebViewJsApi createJsApi() {
        // The JS API object is built once, but each call installs a new listener on it, and
        // shouldHandleUrl calls this for every intercepted link.
        if (CommonUtils.isNullObject(jsApi)) {
            jsApi = new DWebViewJsApi(getAppContext());
        }
        jsApi.setOnCallBackListener(new DWebViewJsApi.JsApiCallback() {

            @Override
            public FragmentActivity getActivity() {
                return WebPagePresenter.this.getActivity();
            }

            public void onRefreshPage() {
                refreshPage();
            }

            @Override
            public void finishPage2() {
                finishPage();
            }

            @Override
            public void setRefreshEnable(boolean enabled, String argJson) {
                setSwipeEnabled(enabled);
            }

            @Override
            public void updateStatusBar(String color, boolean lightText, boolean transparent, JSONObject extra) {
                try {
                    // Color.parseColor throws on a null or unparseable string; the exception is
                    // swallowed, so a bad color from JS leaves the status bar unchanged.
                    setStatusBarColor(Color.parseColor(color));
                } catch (Exception exp) {
                }
            }

            // Only msg is used as the page address; title, okText and cancelText are ignored, and
            // a missing view or blank msg ends the call.
            public void onOpenPage(String title, String msg, String okText, boolean isCancel, String cancelText) {
                if (CommonUtils.isNullObject(getView())) {
                    return;
                }
                if (CommonUtils.isBlankAfterTrim(msg)) {
                    return;
                }
                Navigator.openWebPage(getAppContext(), msg, isCancel);
            }

            // Marks the page ready and the title as set by JS, then shows data as subtitle; from
            // now on onProgressChanged leaves the subtitle alone.
            public void onTitleReceived(String data) {
                if (CommonUtils.isNullObject(getView())) {
                    return;
                }
                pageReady = true;
                titleOverridden = true;
                pendingUrl = data;
                setSubtitle(pendingUrl);
            }

            public void onShowShareDialog(String color, boolean isShowShare, boolean isShowCopy, JSONObject obj) {
                try {
                    // Same parsing as updateStatusBar: an invalid color drops the whole
                    // share-dialog request, since the exception fires before showShareDialog.
                    showShareDialog(Color.parseColor(color), isShowShare, isShowCopy, obj);
                } catch (Exception exp) {
                }
            }

            @Override
            public void setTitleVisible(boolean visible) {
                setToolbarVisible(visible);
            }

            @Override
            public ViewGroup getContentContainer() {
                return getContentView();
            }

            @Override
            public void setHiddenTabbar(boolean hidden) {
                // JS sends hidden while the contract takes visible, hence the negation:
                // hidden=true hides the navigation.
                setNavigationVisible(!hidden);
            }

            @Override
            public void openWebPage(String ticket, boolean isShare, String pageName) {
                // ticket and isShare go to WebLinkOpener; pageName is not passed on.
                WebLinkOpener.openExternalUrl(getAppContext(), isShare, ticket);
            }

            public void onBackVisible(boolean isCancel, String msg) {
                setBackVisible(isCancel);
            }

            @Override
            public void updateTitle(String msg) {
                // Sets the main title directly, unlike onTitleReceived, which writes the subtitle
                // and changes the flags.
                if (!CommonUtils.isNullObject(callback)) {
                    callback.setTitle(msg);
                }
            }

            @Override
            public void setLoadingPageVisible(boolean visible) {
                if (CommonUtils.isNullObject(getView())) {
                    return;
                }
                // pageReady follows visible: false stops onProgressChanged from copying the page
                // title, while true also re-shows pendingUrl as subtitle, possibly null.
                pageReady = visible;
                setProgressVisible(visible);
                if (pageReady) {
                    setSubtitle(pendingUrl);
                }
            }

            @Override
            public void sendPageStatics(PageStatics info) {
                applyPageStatics(info);
            }

            @Override
            public void notifyObject(Object data) {
                handleJsResult(data);
            }

            @Override
            public void goBack2() {
                // Hands the step to the activity's own back handling; with no callback there is no
                // activity and nothing happens.
                FragmentActivity activity = WebPagePresenter.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }

            @Override
            public void updateProgress(String progress) {
                // The view and its progress proxy may both be absent, and then the JS progress
                // update is dropped; show() runs first so the bar is visible when its value
                // changes.
                ProgressProxy proxy = CommonUtils.isNullObject(getView()) ? null : getView().getProgressProxy();
                if (!CommonUtils.isNullObject(proxy)) {
                    proxy.show();
                    proxy.setProgress(IntParser.parse(progress, 0));
                }
            }
        });

        return jsApi;
    }

    /**
     * 获取页面加载过程的回调监听。
     */
    private WebLoadCallback getTransitionCallback() {
        // Returns null when the view is detached; each caller of this method checks for that.
        if((CommonUtils.isNullObject(getView()))) {
            return null;
        }
        return getView().getPageCallback();
    }

    /**
     * 创建Web 链接加载处理对象。
     */
    private CustomWebViewClient createLoadClient() {
        // Cached, so bindWebView, handleUrlLoading and onReload all share one client, its counters
        // and its page listener.
        if (!CommonUtils.isNullObject(loadClient)) {
            return loadClient;
        }
        loadClient = new CustomWebViewClient() {
            @Override
            protected String getErrorPageUrl() {
                return null;
            }

            @Override
            protected boolean shouldHandleUrl(WebView webView, String url) {
                // When the view disables interception, returns false without asking WebLinkOpener.
                if(!(getView().isInterceptUrlEnabled())) {
                    return false;
                }
                return WebLinkOpener.openLink(createJsApi(), webView, url,true);
            }

            @Override
            public boolean shouldLoadInWebView(String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // 进度条
                if (!CommonUtils.isNullObject(progressHelper)) {
                    progressHelper.onPageFinished(webView, url);
                }
                // 拦截监听。
                if (!CommonUtils.isNullObject(webViewListener)) {
                    webViewListener.onPageFinished(webView, url);
                }
                // 更新标题。
                if (CommonUtils.isNullObject(getView()) || !getView().isAutoTitleEnabled() || CommonUtils.isNullObject(webView)) {
                    return;
                }
                if (!CommonUtils.isNullObject(callback)) {
                    String title = webView.getTitle();
                    // Skips a title equal to the URL, so a bare address is never shown as
                    // subtitle.
                    if (!StringUtils.isSameText(title, webView.getUrl())) {
                        callback.setSubtitle(title);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // 进度条
                if (!CommonUtils.isNullObject(progressHelper)) {
                    progressHelper.onPageStarted(webView, url, bitmap);
                }
                // 拦截监听。
                if (!CommonUtils.isNullObject(webViewListener)) {
                    webViewListener.onPageStarted(webView, url, bitmap);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // After the base client, helper and adapter are told, the toolbar is hidden and
                // LoadHintView switches to its error state.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // 进度条
                if (!CommonUtils.isNullObject(progressHelper)) {
                    progressHelper.onReceivedError(webView, errorCode, description, failingUrl);
                }
                if (!CommonUtils.isNullObject(webViewListener)) {
                    webViewListener.onReceivedError(webView, errorCode, description, failingUrl);
                }
                // 隐藏标题栏
                setToolbarVisible(false);
                // 显示错误页
                showError();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The adapter's response wins; a null result falls back to the base client, so a
                // non-null value from interceptRequest replaces the default for that request.
                WebResourceResponse resp = null;
                if (!CommonUtils.isNullObject(webViewListener)) {
                    resp = webViewListener.interceptRequest(view, request);
                }
                if(resp == null) {
                    resp = super.shouldInterceptRequest(view, request);
                }
                return resp;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!CommonUtils.isNullObject(webViewListener)) {
                    webViewListener.interceptUrl(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }
        };

        // 页面加载前后的监听。
        loadClient.setListener(new CustomWebViewClient.PageListener() {
            @Override
            public void onPageStart(String url) {
                // Each page event fetches the callback again because the view may have been
                // detached between events.
                WebLoadCallback callback = getTransitionCallback();
                // 回调。
                if (!CommonUtils.isNullObject(callback)) {
                    callback.onPageStarted(url);
                }
                // 仅http(s)链接显示加载提示。
                if (!(URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))) {
                    return;
                }
                // 加载提示。
                showLoading();
            }

            @Override
            public void onPageError(String url) {
                WebLoadCallback callback = getTransitionCallback();
                // 回调。
                if (!CommonUtils.isNullObject(callback)) {
                    callback.onHideProgress(url);
                }
            }

            @Override
            public void onPageFinish(String url) {
                WebLoadCallback callback = getTransitionCallback();
                // 回调。
                if (!CommonUtils.isNullObject(callback)) {
                    callback.onHideProgress(url);
                }
                // 仅http(s)链接重置计算值。
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    loadClient.resetCounters();
                }
                // 隐藏标题栏。
                setToolbarVisible(false);
            }
        });

        return loadClient;
    }

    /**
     * 创建进度条辅助条对象。
     */
    private ProgressBarHelper createProgressHelper() {
        // Needs an attached view; the helper is built only once and only when the view has a
        // progress proxy, otherwise null comes back and later calls try again.
        ProgressProxy progressProxy = getView().getProgressProxy();
        if (CommonUtils.isNullObject(progressHelper) && !CommonUtils.isNullObject(progressProxy)) {
            progressHelper = new ProgressBarHelper(progressProxy);
        }
        return progressHelper;
    }

    /**
     * 创建 Chrome 对象。
     */
    private WebChromeClient createChromeClient() {
        if (!CommonUtils.isNullObject(chromeClient)) {
            return chromeClient;
        }
        // 进度条。
        progressHelper = createProgressHelper();
        // Built once; createProgressHelper runs just before so progress events find a helper
        // whenever a proxy exists.
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // 标题未被js设置且允许时，使用页面标题。
                String title = webView.getTitle();
                // The page title becomes the subtitle only if it is non-blank, JS has not set a
                // title and the page is marked ready; after onTitleReceived this branch never sets
                // it again.
                if (CommonUtils.isBlankOrNullText(title) ||
                        titleOverridden ||
                        !pageReady) {
                } else {
                    setSubtitle(title);
                }
                // 进度条。
                if (!CommonUtils.isNullObject(progressHelper)) {
                    progressHelper.onProgressChanged(webView, newProgress);
                }
                // 拦截监听。
                if (!CommonUtils.isNullObject(webViewListener)) {
                    webViewListener.onProgress(webView, newProgress);
                }
            }
        };
        return chromeClient;
    }

    /**
     * 重新加载页面。
     */
    private void reloadPage() {
        // Used by onReload after the network check and counter reset.
        getView().reloadWebView();
    }

    /**
     * 获取加载异常提示信息。
     */
    @Override
    public LoadHintConfig getLoadHintConfig() {
        return getView().getLoadHintManagerConfig();
    }

    /**
     * 获取加载异常数据信息。
     */
    @Override
    public Object getLoadHintData() {
        // The view's container is handed to the LoadHintView base as its hint data.
        return getView().getContainer();
    }

    /**
     * 初始化进度条辅助对象。
     */
    public void getLoadHintManager() {
        // Only makes sure the progress helper exists; it stays null if the view has no progress
        // proxy.
        if (CommonUtils.isNullObject(progressHelper)) {
            progressHelper = createProgressHelper();
        }
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        CommonUtils.isNullObject(getView());
        // Lets the JS API release its local resources, then hides progress; the cached clients and
        // flags are kept.
        if (!CommonUtils.isNullObject(jsApi)) {
            jsApi.onLocalDestroy();
        }
        // 进度条重置。
        if (!CommonUtils.isNullObject(progressHelper)) {
            progressHelper.hideProgress();
        }
    }

    /**
     * 获取内容视图容器
     */
    @Override
    public ViewGroup getContentView() {
        // Null without a callback, so JS callers of getContentContainer get null too.
        if (!CommonUtils.isNullObject(callback)) {
            return callback.getContentView();
        }
        return null;
    }

    /**
     * 获取activity。
     */
    @Override
    public FragmentActivity getActivity() {
        // Null without a callback; goBack2 checks for this before pressing back.
        if (!CommonUtils.isNullObject(callback)) {
            return callback.getActivity();
        }
        return null;
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.setBackVisible(visible);
        }
    }

    /**
     * 设置标题栏的子标题。
     *
     * @param subtitle
     */
    @Override
    public void setSubtitle(String subtitle) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.setSubtitle(subtitle);
        }
    }

    /**
     * 设置web view的回调接口。
     */
    public void setCallback(JsApiDWebView.WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.setToolbarVisible(visible);
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.setNavigationVisible(visible);
        }
    }

    /**
     * 初始化web view。
     */
    public void bindWebView(DWebView view) {
        // 关闭调试
        DWebView.setWebContentsDebuggingEnabled(false);
        // webview视图优化。
        WebSettingUtils.optWebSetting(view);
        // Each factory caches its object, so binding another view reuses the same chrome client,
        // load client and JS API.
        view.setWebChromeClient(createChromeClient());
        view.setWebViewClient(createLoadClient());
        // The JS API is registered under this name, which page scripts use to reach it.
        view.addJavascriptObject(createJsApi(), "GameProverbJsNative");
    }

    /**
     * 刷新页面
     */
    @Override
    public void refreshPage() {
        if (!CommonUtils.isNullObject(callback)) {
            callback.refreshPage();
        }
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.setSwipeEnabled(enabled);
        }
    }

    public boolean handleUrlLoading(WebView view) {
        // Reuses the cached client, building it if needed, so this works even before bindWebView.
        CustomWebViewClient webViewClient = createLoadClient();
        if (CommonUtils.isNullObject(webViewClient)) {
            return false;
        }
        return webViewClient.goBackInWebView(view);
    }

    /**
     * 设置webView view的拦截监听。
     *
     * @param listener
     */

    public void setWebViewListener(WebEventAdapter listener) {
        this.webViewListener = listener;
    }

    @Override
    public void onReload(@LoadHintManager.AReloadType int reloadType, View view) {
        if ((CommonUtils.isNullObject(getView()))) {
            return;
        }
        super.onReload(reloadType, view);
        // Only reload types 3 and 4 reload the page; other types go to the base class alone.
        if (reloadType == 3 ||
                reloadType == 4) {
            if (!CommonUtils.isAnyNetworkConnected(getAppContext())) {
                // With no network, the error state is shown again instead of starting a load that
                // would fail.
                showError();
                return;
            }
            // 加载处理者不为空的情况下，重置计算值。
            if (!CommonUtils.isNullObject(loadClient)) {
                // loadClient is still null if bindWebView never ran; then only reloadPage runs.
                loadClient.resetCounters();
            }
            reloadPage();
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.setProgressVisible(visible);
        }
    }

    @Override
    public void showShareDialog(Integer color, boolean isShowShare, boolean isShowCopy, JSONObject obj) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.showShareDialog(color,isShowShare,isShowCopy,obj);
        }
    }

    @Override
    public void setStatusBarColor(Integer color){
        if (!CommonUtils.isNullObject(callback)) {
            callback.setStatusBarColor(color);
        }
    }

    @Override
    public void showDialog(String title, String msg, String okText, String cancelText){
        if (!CommonUtils.isNullObject(callback)) {
            callback.showDialog(title,msg,okText,cancelText);
        }
    }

    @Override
    public void finishPage(){
        if (!CommonUtils.isNullObject(callback)) {
            callback.finishPage();
        }
    }

    @Override
    public void setTitle(String title){
        if (!CommonUtils.isNullObject(callback)) {
            callback.setTitle(title);
        }
    }

    @Override
    public void applyPageStatics(PageStatics info){
        if (!CommonUtils.isNullObject(callback)) {
            callback.applyPageStatics(info);
        }
    }

    @Override
    public void handleJsResult(Object data){
        if (!CommonUtils.isNullObject(callback)) {
            callback.handleJsResult(data);
        }
    }
}
