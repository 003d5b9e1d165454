package com.lannonex.assassin.module.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renveza.common.base.view.FrameLayoutWrapper;
import com.renveza.common.loadhintimpl.config.LoadHintConfig;
import com.lannonex.assassin.module.web.loadhintimplconfig.ConfigFactory;
import com.lannonex.assassin.module.web.progressbar.NumberProgressBar;
import com.lannonex.assassin.module.web.progressbar.NumberProgressDisplay;
import com.lannonex.assassin.module.web.progressbar.ProgressProxy;
import com.lannonex.assassin.module.web.transition.WebLoadCallback;
import com.lannonex.assassin.module.web.transition.WebTransitionCallback;
import com.lannonex.assassin.module.web.transition.WebTransitionProgressFrameLayout;
import com.lannonex.assassin.web.contract.WebViewContract;
import com.lannonex.assassin.web.presenter.WebPagePresenter;

/**
 * A page of the app: the DWebView with the JS bridge, a loading progress bar and the transition
 * cover. WebPagePresenter binds the bridge and the clients; the host screen is its WebViewCallback.
 */
public class JsApiDWebView extends FrameLayoutWrapper<WebPagePresenter> {

    /** What the page asks of the screen that shows it. */
    public interface WebViewCallback extends WebViewContract {
    }

    private DWebView webView;
    private NumberProgressBar progressBar;
    private WebTransitionProgressFrameLayout transitionLayout;
    private WebLoadCallback pageCallback;

    public JsApiDWebView(Context context) {
        super(context);
    }

    public JsApiDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        webView = new DWebView(getContext());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new NumberProgressBar(getContext());
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        transitionLayout = new WebTransitionProgressFrameLayout(getContext());
        addView(transitionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    /** Joins the page to its screen and its JS bridge. */
    public void bind(WebViewCallback callback) {
        getPresenter().setCallback(callback);
        getPresenter().bindWebView(webView);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public DWebView getWebView() {
        return webView;
    }

    /** Back inside the page's history; false when there is none. */
    public boolean goBack() {
        return getPresenter().handleUrlLoading(webView);
    }

    public WebLoadCallback getPageCallback() {
        if (pageCallback == null) {
            pageCallback = new WebTransitionCallback(transitionLayout);
        }
        return pageCallback;
    }

    public boolean isInterceptUrlEnabled() {
        return true;
    }

    public boolean isAutoTitleEnabled() {
        return true;
    }

    public ProgressProxy getProgressProxy() {
        return new NumberProgressDisplay(progressBar);
    }

    public LoadHintConfig getLoadHintManagerConfig() {
        return ConfigFactory.createConfig(ConfigFactory.LoadHintType.TYPE_DEFAULT);
    }

    public View getContainer() {
        return this;
    }

    public void reloadWebView() {
        webView.reload();
    }

    public void release() {
        getPresenter().releaseResources();
        webView.destroy();
        onDestroy();
    }
}
