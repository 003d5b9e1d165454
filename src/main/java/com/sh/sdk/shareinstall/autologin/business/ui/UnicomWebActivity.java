/*
 * Shows a web page inside the app for a link passed in by the auth screen. onCreate reads the URL
 * from the "extra_unicom_url" extra, builds a WebView in code and loads the URL, and applyTheme
 * colours the title bar from the same theme model the auth screen uses. The back arrow finishes
 * the activity, and onDestroy detaches the WebView and tears it down.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigHolder;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceLookup;

/**
 * 联通授权页H5页面
 */
public class UnicomWebActivity  extends Activity {
    private Context context ;
    private RelativeLayout titleBarLayout;
    private ImageView navBackImage;
    private LinearLayout webContainer;
    private TextView navTextView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_web_activity);
        context = this;

        // A missing intent gives an empty URL; a missing extra gives null from getStringExtra.
        String url = getIntent() != null ? getIntent().getStringExtra("extra_unicom_url") : "";

        titleBarLayout = (RelativeLayout) findViewById(R.id.unicom_web_title_bar_layout);
        webContainer = (LinearLayout) findViewById(R.id.unicom_web_lin);
        navTextView = (TextView) findViewById(R.id.unicom_web_nav_text);
        navBackImage = (ImageView) findViewById(R.id.unicom_web_nav_goback);
        // Built with the application context and added to the container in code; onDestroy removes
        // it from the same container.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView rather than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        navBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyTheme(); // 应用主题
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        // Without a theme model, the layout's default colours and back icon stay.
        UnicomAuthThemeConfigModel model = AuthConfigHolder.getInstance().getThemeConfig();
        if (model == null) {
            return;
        }

        titleBarLayout.setBackgroundColor(model.getNavColor());
        navTextView.setTextColor(model.getNavTextColor());
        navTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getNavTextSize());
        String navGoBackImgPName = model.getNavGoBackImgPName();
        String navGoBackImgTName = model.getNavGoBackImgTName();
        // Only the type names "mipmap" and "drawable" resolve, and a 0 id keeps the layout's icon.
        if(!TextUtils.isEmpty(navGoBackImgPName) && !TextUtils.isEmpty(navGoBackImgTName)){
            int resId = 0;
            if("mipmap".equals(navGoBackImgTName)){
                resId = ResourceLookup.getMipmapId(context, navGoBackImgPName);
            }
            if("drawable".equals(navGoBackImgTName)){
                resId = ResourceLookup.getDrawableId(context, navGoBackImgPName);
            }
            if(resId != 0){
                navBackImage.setImageResource(resId);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy(), which must not run on a
            // view still in the view hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            // Loading is stopped and state is cleared before destroy() so no page work continues
            // after the activity is gone.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            webView.destroy();
        }
    }
}
