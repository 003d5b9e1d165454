package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.byId;
import static com.lannonex.assassin.appcore.AppCoreRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannonex.assassin.module.web.ui.DWebView;
import com.lannonex.assassin.module.web.ui.JsApiDWebView;
import com.lannonex.assassin.module.web.ui.WebNewsSimpleActivity;
import com.lannonex.assassin.util.Navigator;

import org.json.JSONObject;
import com.lannonex.assassin.application.MopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Web pages: Navigator.openWebPage opens a page with the JS bridge; the page drives its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreWebPageTest {

    private Activity page;
    private DWebView webView;

    private Activity open(String title, String url) throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        Navigator.openWebPage(app, title, url, true, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebNewsSimpleActivity.class.getName(), intent.getComponent().getClassName());
        page = AppCoreRig.start(intent);
        webView = ((JsApiDWebView) byId(page, "jdwWebPage")).getWebView();
        return page;
    }

    /** What a page script does: window._dsbridge.call("GameProverbJsNative.m", {data, _dscbstub}). */
    private void js(String method, JSONObject args, String callback) throws Exception {
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface(DWebView.BRIDGE_NAME);
        String arg = new JSONObject().put("data", args.toString()).put("_dscbstub", callback).toString();
        bridge.getClass().getMethod("call", String.class, String.class)
                .invoke(bridge, "GameProverbJsNative." + method, arg);
        idle();
    }

    private String title() {
        return ((TextView) byId(page, "tvWebTitle")).getText().toString();
    }

    @Test
    public void thePageOpensWithItsTitleAndSetsTitleBarAndProgress() throws Exception {
        open("活动", "https://webapp.example/event.html");
        assertEquals("https://webapp.example/event.html", shadowOf((WebView) webView).getLastLoadedUrl());
        assertEquals("活动", title());

        js("updatePageTitle", new JSONObject().put("page_title", "排行榜"), "cb1");
        assertEquals("排行榜", title());
        assertTrue(shadowOf((WebView) webView).getLastEvaluatedJavascript().startsWith("cb1("));

        js("updateTitleVisibility", new JSONObject().put("isShow", "0"), "cb2");
        assertEquals(View.GONE, byId(page, "llWebTitleBar").getVisibility());
        js("updateTitleVisibility", new JSONObject().put("isShow", "1"), "cb3");
        assertEquals(View.VISIBLE, byId(page, "llWebTitleBar").getVisibility());

        js("onUpdateH5LoadingProgress", new JSONObject().put("progress", "40"), "cb4");
        ProgressBar bar = findBar(byId(page, "jdwWebPage"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void backAndFinishFromThePageCloseIt() throws Exception {
        open(null, "https://webapp.example/a.html");
        js("goBack", new JSONObject(), "cb");
        assertTrue(page.isFinishing());

        open(null, "https://webapp.example/b.html");
        js("finishPage", new JSONObject(), "cb");
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnknownMethodIsIgnored() throws Exception {
        open("x", "https://webapp.example/c.html");
        js("noSuchMethod", new JSONObject(), "cb9");
        assertFalse(page.isFinishing());
        assertEquals(null, shadowOf((WebView) webView).getLastEvaluatedJavascript());
    }

    private static ProgressBar findBar(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ProgressBar bar = findBar(((android.view.ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }
}
