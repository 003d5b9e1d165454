package com.lannonex.assassin.module.web.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveza.common.base.BaseActivity;
import com.lannonex.assassin.R;
import com.lannonex.assassin.module.web.helper.PageStatics;
import com.lannonex.assassin.web.presenter.WebNewsObserver;

import org.json.JSONObject;

/**
 * A web page of the app (Navigator.openWebPage): a title bar and the page with the JS bridge
 * (JsApiDWebView). The page sets the title, hides the bar, shows its loading progress, goes back
 * and closes through the bridge.
 */
public class WebNewsSimpleActivity extends BaseActivity<WebNewsObserver> implements JsApiDWebView.WebViewCallback {

    private View titleBar;
    private View backView;
    private TextView titleView;
    private JsApiDWebView pageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_news;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.llWebTitleBar);
        backView = findViewById(R.id.tvWebBack);
        titleView = findViewById(R.id.tvWebTitle);
        pageView = findViewById(R.id.jdwWebPage);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("TITLE");
        titleView.setText(title == null ? "" : title);
        titleBar.setVisibility(getIntent().getBooleanExtra("SHOW_TITLE_LAYOUT", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.llWebRoot).setFitsSystemWindows(getIntent().getBooleanExtra("IS_FITS_SYSTEM_WINDOWS", true));
        pageView.bind(this);
        pageView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void initEvents() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!pageView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        pageView.release();
        super.onDestroy();
    }

    @Override
    public ViewGroup getContentView() {
        return findViewById(R.id.llWebRoot);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        titleView.setText(subtitle);
    }

    @Override
    public void refreshPage() {
        pageView.reloadWebView();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            pageView.getProgressProxy().show();
        } else {
            pageView.getProgressProxy().hide();
        }
    }

    @Override
    public void showShareDialog(Integer color, boolean showShareBtn, boolean showCopyBtn, JSONObject shareInfo) {
    }

    @Override
    public void setStatusBarColor(Integer color) {
        if (color != null) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void applyPageStatics(PageStatics pageStatics) {
    }

    @Override
    public void handleJsResult(Object result) {
    }

    @Override
    public void showDialog(String title, String url, String confirmText, String cancelText) {
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNavigationVisible(boolean visible) {
    }
}
