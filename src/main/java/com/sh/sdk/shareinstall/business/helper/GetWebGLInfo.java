/*
 * Off-screen view that loads a bundled page into a JavaScript-enabled WebView and exposes JSBridge
 * to it as "android". A failure while building the view is reported to CallbackManager under the
 * caller's tag. When the page reports, non-empty vendor and renderer values are saved to
 * preferences, and both are passed to the WebGListener.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.support2.Logger;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.support2.PrefsHelper;
import com.sh.sdk.shareinstall.session.CallbackManager;
import com.sh.sdk.shareinstall.listener.WebGListener;
import com.sh.sdk.shareinstall.model.WebGlInfo;

public class GetWebGLInfo extends LinearLayout {


    /**
     * Set by the caller after construction, while the page load started by the constructor
     * finishes on its own schedule; a null listener drops the result.
     */
    private WebGListener webGListener;
    private WebView webView;
    private Context appContext;

    public GetWebGLInfo(Context context,String tag) {

        this(context, null,tag);

    }

    public void setWebGListener(final WebGListener webGListener) {

        this.webGListener = webGListener;

    }

    public GetWebGLInfo(Context context, @Nullable AttributeSet attrs,String tag) {

        this(context, attrs, 0,tag);

    }

    public GetWebGLInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr,String tag) {

        super(context, attrs, defStyleAttr);

        appContext = context.getApplicationContext();

        try {

            LayoutInflater.from(context).inflate(R.layout.si_activity_translucent, this, true);


            setupWebView();

        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
            // Only a failure during inflation or WebView setup reaches the error listener
            // registered under this tag, and it is notified before the removal below.
            CallbackManager.getInstance().notifyError(tag);
        } finally {
            // This runs on success too, so the tag's error listener exists only while the
            // constructor runs; later page failures never reach it.
            CallbackManager.getInstance().removeListener(tag);
        }

    }


    private void setupWebView() {

        webView = (WebView) this.findViewById(R.id.web_view);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JSBridge(), "android");

        // The bundled page collects the WebGL details and reports them through JSBridge.
        webView.loadUrl("file:///android_asset/webgl_info.html");



    }


    private void notifyWebFinish(String webGlVendor, String webGlRenderer) {

        if(webGListener!=null)
        {
            webGListener.onGetWebFinish(webGlVendor, webGlRenderer);
        }
    }


    public class JSBridge {


        /**
         * Called from the page's script on a WebView thread rather than the main thread. A parse
         * failure still reports an empty vendor and renderer, so the install flow continues.
         */
        @JavascriptInterface
        public void jsToApp(final String s) {
            WebGlInfo webGlInfo = null;
            try {
                webGlInfo = ChannelReader.getInstance().parseWebGlInfo(s);
                String gv = webGlInfo.getVendor();
                // Only non-empty values overwrite the stored ones, so a probe that returns blanks
                // keeps the values saved by an earlier run.
                if (!ObjectUtils.isEmpty(gv)) {
                    PrefsHelper.setString(appContext, "webgl_gv", gv);
                }

                String gr = webGlInfo.getRenderer();
                if (!ObjectUtils.isEmpty(gr)) {
                    PrefsHelper.setString(appContext, "webgl_gr", gr);
                }

                notifyWebFinish(gv, gr);

            } catch (final Exception e) {
                Logger.logInfo(e.getMessage());
                notifyWebFinish("", "");
            }

        }
    }



}
