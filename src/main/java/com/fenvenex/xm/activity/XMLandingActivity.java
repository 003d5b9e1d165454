package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.NativeAd;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.report.ClipboardWatcher;
import com.fenvenex.xm.report.TrackingReporter;
import com.fenvenex.xm.util.CommonUtils;
import com.fenvenex.xm.view.XMWebView;

/**
 * Landing page for an ad. The ad comes from a static slot filled by launch, not from the Intent,
 * so it survives only a short window.
 */
public class XMLandingActivity extends Activity {

  private static AdItem pendingAd;

  private LinearLayout container;
  private ImageView backIcon;
  private TextView titleView;
  private XMWebView webView;
  private ProgressBar progressBar;
  private AdItem ad;

  private ClipboardWatcher adHelper;

  /**
   * Stores the ad for the next onCreate and clears it after 3000 ms, so a late or repeated start
   * finds nothing and shows a blank screen rather than a stale ad.
   */
  public static void launch(AdItem ad) {
    XMLandingActivity.pendingAd = ad;
    XMManager.getInstance().runOnMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        pendingAd = null;
      }
    }, 3000);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      getWindow().setStatusBarColor(
          SdkDelegate.getInstance().getColor(this, R.color.xm_feed_statusbar_color));
    }
    // Started without a pending ad, the activity stays empty and adHelper stays null, so onStop
    // and onDestroy skip it.
    if (pendingAd == null) {
      return;
    }
    setContentView(R.layout.xm_activity_landing);
    // Taken and cleared right away so a second instance cannot show the same ad.
    ad = pendingAd;
    pendingAd = null;
    initViews();
    // Only NativeAd items get the clipboard watcher; the casts in onStop and onDestroy rely on
    // adHelper being non-null only for them.
    if (ad instanceof NativeAd) {
      adHelper = new ClipboardWatcher((NativeAd) ad);
      adHelper.startListening(this, (NativeAd) ad);
    }
  }

  private void initViews() {
    initBackButton();
    titleView = (TextView) findViewById(R.id.tv_title);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      findViewById(R.id.xm_title_bar).setElevation(5);
    }
    container = (LinearLayout) findViewById(R.id.xm_web_container);
    progressBar = (ProgressBar) findViewById(R.id.xm_progress_bar);
    initWebView();
    // The url loads only when a network is present; otherwise only a toast appears and the title
    // stays unset.
    if (CommonUtils.isNetworkAvailable(this)) {
      webView.loadUrl(ad.getLandingUrl());
      if (!TextUtils.isEmpty(ad.getTitle())) {
        titleView.setText(ad.getTitle());
      }
    } else {
      showErrorToast(R.string.xm_feed_load_network_error_not_available);
    }
  }

  private void showErrorToast(@StringRes int stringRes) {
    String message = getString(stringRes);
    SdkDelegate.getInstance().showToast(this, message, Toast.LENGTH_SHORT);
  }

  private void initWebView() {
    webView = new XMWebView(this);
    webView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    webView.applyDefaults();
    // Pages are fetched fresh each time, with no HTTP cache.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setAllowFileAccess(false);
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setLoadWithOverviewMode(true);

    webView.setWebChromeClient(chromeClient);
    webView.setWebViewClient(webViewClient);
    // A download started by the page either runs the ad's own download or wraps the clicked url in
    // a new NativeAd holding only that url.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition,
          String mimetype, long contentLength) {
        if (ad.isDownloadApp()) {
          XMManager.getInstance().downloadAd(ad);
        } else {
          NativeAd nativeAd = new NativeAd();
          nativeAd.setDownloadUrl(url);
          XMManager.getInstance().downloadNativeAd(nativeAd);
        }
      }
    });
    container.addView(webView);

    // Set after the web view is added; the custom agent applies to the first loadUrl, which runs
    // after this method returns.
    String newUserAgent = TrackingReporter.appendSuffix(webView.getSettings().getUserAgentString());
    webView.getSettings().setUserAgentString(newUserAgent);
  }

  private void initBackButton() {
    backIcon = (ImageView) findViewById(R.id.xm_title_bar_back_icon);
    backIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Click reporting runs on every stop, including when a deep link opens another app.
   */
  @Override
  protected void onStop() {
    if (adHelper != null) {
      adHelper.reportClick(this, (NativeAd) ad);
    }
    super.onStop();
  }

  private WebViewClient webViewClient = new WebViewClient() {

    // http and https links stay in the web view. Any other scheme is never loaded here: tracking
    // links go to the reporter, deep links open an app that can handle them, and the rest are
    // dropped.
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
      if (CommonUtils.isHttpUrl(s)) {
        return super.shouldOverrideUrlLoading(webView, s);
      } else {
        if (ad instanceof NativeAd && TrackingReporter.handleTracking(s, ((NativeAd) ad))) {
          return true;
        }
        if (!TextUtils.isEmpty(s) && CommonUtils.isDeepLink(s)) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
          if (CommonUtils.canHandleIntent(XMLandingActivity.this, intent)) {
            // Start failures are swallowed so an odd link does not crash the page.
            try {
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            } catch (Exception e) {
            }
          }
        }
        return true;
      }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
      super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
      super.onPageFinished(webView, s);
    }

    // Any certificate error cancels the load, so the page is not shown.
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      handler.cancel();
    }
  };
  private WebChromeClient chromeClient = new WebChromeClient() {

    @Override
    public void onReceivedTitle(WebView webView, String s) {
      super.onReceivedTitle(webView, s);
    }

    // The bar is hidden and reset at 100 so the next page starts from zero.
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
  };

  /**
   * Back moves through the web history first and closes only at the first page.
   */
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
    if (adHelper != null) {
      adHelper.stopListening(this, (NativeAd) ad);
    }
    destroyWebView();
    super.onDestroy();
  }

  /**
   * Loading blank first stops the page running before destroy; exceptions are ignored because
   * destroy may be called on a web view already torn down.
   */
  public void destroyWebView() {
    try {
      if (webView != null) {
        webView.loadUrl("about:blank");
        webView.destroy();
        webView = null;
      }
    } catch (Exception e) {
    }
  }
}
