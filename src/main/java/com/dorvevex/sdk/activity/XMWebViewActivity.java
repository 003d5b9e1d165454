package com.dorvevex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevex.sdk.view.XMWebView;
import com.xyz.sdk.e.core.R;

/**
 * A web page (the ad's privacy policy) with a title bar: extras key_url and key_title.
 */
public class XMWebViewActivity extends Activity {
    private XMWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_landing);
        findViewById(R.id.xm_title_bar_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("key_title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.xm_tv_title)).setText(title);
        }
        webView = XMLandingActivity.LandingPages.addWebView(this, (LinearLayout) findViewById(R.id.xm_web_container),
                (ProgressBar) findViewById(R.id.xm_progress_bar));
        String url = getIntent().getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        XMLandingActivity.LandingPages.destroy(webView);
        webView = null;
        super.onDestroy();
    }
}
