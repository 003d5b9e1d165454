/*
 * Shows an agreement page inside an in-app WebView: start() packs a URL and title into an Intent,
 * onCreate() builds the toolbar from the title, then initWebView() loads the URL. The toolbar's
 * back button walks the WebView history before closing the screen. onDestroy() detaches and
 * destroys the WebView. A failure while configuring or loading finishes the activity.
 */
package com.norvolix.oclogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class LoginActivityPrivacyWeb extends AppCompatActivity {
    /**
     * 展示隐私协议的页面
     */

    private WebView webView;
    /**
     * Bound in onCreate(); applyStatusBarPadding() needs it set and needs its parent to be a
     * FrameLayout, since it casts the layout params.
     */
    protected Toolbar toolbar;

    /**
     * Looks up the platform's status bar height by resource name; getIdentifier returns 0 when no
     * such resource exists, so the height falls back to 0.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * The field is assigned before setup, so onDestroy() can release this same view.
     */
    private void initWebView() {
        WebView view = (WebView) findViewById(R.id.elogin_web_web);
        webView = view;
        try {
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to another app.
            webView.setWebViewClient(new WebViewClient());
            // 设置在WebView内部是否允许访问文件
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(true);
            // 打开数据库操作
            settings.setDatabaseEnabled(true);
            // 打开DOM存储API
            settings.setDomStorageEnabled(true);
            // 缓存文件
            settings.setAppCacheEnabled(true);
            // 加载页面自适应宽屏
            settings.setUseWideViewPort(true);
            String url = getIntent().getStringExtra("url");
            // Removes these platform-added JavaScript interfaces so script in the loaded page
            // cannot call them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.loadUrl(url);
        }catch (Throwable e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        //为返回键设置图标
        toolbar.setNavigationIcon(R.drawable.oc_ic_back);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        //添加toolbar的点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Back steps through in-page history first; the screen closes only when there
                    // is no history left or the WebView call throws.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Everything here is caught so super.onDestroy() still runs even if the WebView was never
        // set up.
        try {
            ViewGroup parent = ((ViewGroup) webView.getParent());
            if (parent != null)
                parent.removeView(webView);
            webView.removeAllViews();
            //释放 webview 资源
            webView.destroy();
            webView = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch this screen; a failed launch is
     * only logged.
     */
    public static void start(Context context, String url, String title) {
        try {
            Intent i = new Intent(context, LoginActivityPrivacyWeb.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("url", url);
            i.putExtra("title", title);
            context.startActivity(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配透明状态栏：给顶部Toolbar的上边距加上状态栏高度
     */
    protected void applyStatusBarPadding() {
        // Example: a 24px status bar and a 0 top margin give a 24px margin; each call adds again,
        // so two calls give 48px.
        int statusHeight = getStatusBarHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        lp.topMargin += statusHeight;
        toolbar.setLayoutParams(lp);
    }

}
