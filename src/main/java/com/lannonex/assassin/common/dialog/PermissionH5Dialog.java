/*
 * Shows a web page in a TheDialog with a back button and a title bar. The constructor stores the
 * URL, inflates the layout, sets up the WebView and starts loading, so the page begins loading
 * when the dialog is created, before show(). The title bar takes the page's title when it is not
 * blank. Either the back button or a touch outside the dialog closes it.
 */
package com.lannonex.assassin.common.dialog;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.web.settings.WebSettingUtils;

import app.util.CommonUtils;

/**
 * 权限H5 弹窗
 */
public class PermissionH5Dialog extends TheDialog {

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;

    private String url;

    public PermissionH5Dialog(Context context, String url) {
        super(context);
        // url must be assigned before initView(), because initView passes it to loadUrl.
        this.url = url;
        initView();
    }

    public void initView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_permission_h5, null);
        webView = contentView.findViewById(R.id.wv);
        backButton = contentView.findViewById(R.id.iv_title_back);
        titleView = contentView.findViewById(R.id.tv_title_content);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        initWebView();
        bindListeners();
    }

    private void initWebView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ic_black_back);
        // Shared WebView settings are applied before loadUrl, so the first load already uses them.
        WebSettingUtils.optWebSetting(webView);
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
    }

    private void bindListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every certificate error cancels the request, so such a page does not load.
                sslErrorHandler.cancel();

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title1) {
                super.onReceivedTitle(view, title1);
                // Blank or null titles are ignored, leaving the previous title in place.
                if (!CommonUtils.isBlankOrNullText(title1) && !CommonUtils.isNullObject(titleView)) {
                    titleView.setText(title1);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
