package com.dorvevex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.video.VideoController;
import com.dorvevex.sdk.view.XMWebView;
import com.xyz.sdk.e.core.R;

/**
 * The ad's landing page. The ad is handed over through setPendingAd (the Intent carries none);
 * the close callback, set by the reward video, hears when the page closes.
 */
public class XMLandingActivity extends Activity {
    private static AbstractDownloadTask pendingAd;
    private static VideoController.CloseCallback pendingCloseCallback;

    private AbstractDownloadTask ad;
    private VideoController.CloseCallback closeCallback;
    private XMWebView webView;
    private ProgressBar progressBar;

    public static void setPendingAd(AbstractDownloadTask task) {
        pendingAd = task;
    }

    public static void setCloseCallback(VideoController.CloseCallback callback) {
        pendingCloseCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_landing);
        ad = pendingAd;
        closeCallback = pendingCloseCallback;
        pendingAd = null;
        pendingCloseCallback = null;
        findViewById(R.id.xm_title_bar_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.xm_progress_bar);
        webView = LandingPages.addWebView(this, (LinearLayout) findViewById(R.id.xm_web_container), progressBar);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // the page's download button downloads the ad's app
                if (ad != null && ad.hasDownloadUrl()) {
                    AdManager.getInstance().registerAd(ad);
                }
            }
        });
        if (ad == null) {
            return;
        }
        TextView titleView = findViewById(R.id.xm_tv_title);
        if (!TextUtils.isEmpty(ad.getTitle())) {
            titleView.setText(ad.getTitle());
        }
        webView.loadUrl(ad.getLandingPageUrl());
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
        LandingPages.destroy(webView);
        webView = null;
        super.onDestroy();
        if (closeCallback != null) {
            closeCallback.onClose();
            closeCallback = null;
        }
    }

    /**
     * The web page screens' shared set-up.
     */
    static final class LandingPages {
        private LandingPages() {
        }

        static XMWebView addWebView(final Activity activity, LinearLayout container, final ProgressBar progressBar) {
            XMWebView webView = new XMWebView(activity);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webView.applyDefaultSettings();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        return false;
                    }
                    // another scheme: a deep link, opened by the app that handles it
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    }
                }
            });
            container.addView(webView);
            return webView;
        }

        static void destroy(WebView webView) {
            try {
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.destroy();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
