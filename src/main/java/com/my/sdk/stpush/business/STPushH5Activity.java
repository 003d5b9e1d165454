/*
 * Shows the page named by the open_url extra in a WebView and closes itself when the intent or the
 * URL is missing or blank. Links that start with the HTTP or HTTPS constants are loaded inside the
 * WebView. Any other scheme is handed to another app through an ACTION_VIEW intent. The back key
 * steps back through the page history; a second press within 500 ms, or a page with no history,
 * closes the activity.
 */
package com.my.sdk.stpush.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.R;
import com.my.sdk.stpush.common.base.StPushBaseActivity;
import com.my.sdk.stpush.common.inner.Constants;
import com.my.sdk.stpush.common.util.WebViewUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;

public class STPushH5Activity extends StPushBaseActivity {

    public static final String EXTRA_OPEN_URL = "open_url";

    /**
     * 返回按钮
     */
    private ImageView ivBack;
    private WebView webView;

    private String url;

    /**
     * Time in milliseconds of the last back press that stepped back in history; zero until the
     * first such press.
     */
    private long lastBackTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.st_push_activity_h5;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ivBack = (ImageView) findActivityView(R.id.st_push_iv_back);
        webView = (WebView) findActivityView(R.id.st_push_web);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // webView must already be found by initData before this runs.
        WebViewUtils.initWebView(webView);

        Intent intent = getIntent();
        if (CommonUtils.isEmpty(intent)) {
            finish();
            return;
        }

        url = intent.getStringExtra(EXTRA_OPEN_URL);
        if (CommonUtils.trimToEmptyNull(url)) {
            finish();
            return;
        }

        loadUrl();
    }

    @Override
    protected void loadData() {
        if (CommonUtils.isEmpty(ivBack)) {
            return;
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadUrl() {
        if (CommonUtils.isEmpty(webView)) {
            return;
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never loads a link by itself: http(s)
                // links are loaded here with view.loadUrl, other schemes go to openExternalApp,
                // and an exception drops the link.
                try {
                    if (!StringUtils2.startsWithIgnoreCase(url, Constants.HTTP) &&
                            !StringUtils2.startsWithIgnoreCase(url, Constants.HTTPS)) {
                        Context context = view.getContext();
                        openExternalApp(context, url);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }


    private void openExternalApp(Context context, String uri) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        if (CommonUtils.trimToEmpty(uri)) {
            return;
        }
        // http(s) URIs are left to the WebView, so only other schemes reach the ACTION_VIEW intent
        // below.
        if (StringUtils2.startsWithIgnoreCase(uri, Constants.HTTP) ||
                StringUtils2.startsWithIgnoreCase(uri, Constants.HTTPS)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity; if no app handles the URI, the exception is swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only ACTION_DOWN of the back key is handled here; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (CommonUtils.isEmpty(webView) || !webView.canGoBack()) {
                finish();
                return true;
            }

            // Example: presses at 1000 ms and 1300 ms. The first steps back and stores 1000; the
            // second comes 300 ms later, not over 500, so the activity finishes. A press at 1600
            // ms would have stepped back again. lastBackTime changes only when a press steps back.
            if (Math.abs(System.currentTimeMillis() - lastBackTime) > 500) {
                lastBackTime = System.currentTimeMillis();
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
