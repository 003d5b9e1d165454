package com.sh.sdk.shareinstall.autologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomWebActivity;
import com.sh.sdk.shareinstall.autologin.business.util.ThreadUtils;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.ServerStandIn;

/**
 * Carrier one-click login as the app's LoginManager drives AutoLoginManager: the SIM's carrier
 * picks the helper, the number is pre-fetched through the carrier stand-in, and the authorisation
 * page hands back a token, "other way" or a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginFlowTest {

    private Application app;
    private Activity host;
    private final List<String> events = new ArrayList<>();

    private final AvoidPwdLoginListener loginListener = new AvoidPwdLoginListener() {
        @Override
        public void onGetLoginTokenSuccess(String operatorType, String token, String secureMobile) {
            events.add("token:" + operatorType + ":" + secureMobile + ":" + !token.isEmpty());
        }

        @Override
        public void onGetLoginTokenFaild(String operatorType, String code, String errorMsg) {
            events.add("failed:" + operatorType + ":" + code);
        }

        @Override
        public void onOtherWayLogin() {
            events.add("other way");
        }
    };

    @Before
    public void setUp() {
        ServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.INTERNET);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String number, String simOperator) throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimOperator(simOperator);
        AutoLoginManager.getInstance().initAvoidPwd(app, "300011", "appkey", "secret", new AvoidPwdLoginInitListener() {
            @Override
            public void onInitSuccess() {
                events.add("init");
            }

            @Override
            public void onInitError(String error) {
                events.add("init error");
            }
        });
        // the Unicom SDK is set up off the calling thread
        CountDownLatch setUp = new CountDownLatch(1);
        ThreadUtils.execute(setUp::countDown);
        assertTrue(setUp.await(5, TimeUnit.SECONDS));
        events.clear();
    }

    private UnicomLoginAuthActivity openUnicomPage() {
        AutoLoginManager.getInstance().doAvoidPwdLogin(host, loginListener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnicomLoginAuthActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnicomLoginAuthActivity.class, intent).setup().get();
    }

    @Test
    public void unicomPrefetchThenLoginPageShowsNumberAndTermsAndHandsBackToken() throws Exception {
        init("18612345678", "46001");
        final String[] number = new String[1];
        AutoLoginManager.getInstance().preAvoidPwdLogin(new com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener() {
            @Override
            public void onPreGetNumberSuccess(String n) {
                number[0] = n;
            }

            @Override
            public void onPreGetNumberError(String msg) {
                number[0] = "error";
            }
        });
        assertEquals("186****5678", number[0]);
        AutoLoginManager.getInstance().getAvoidPwdLoginStatus((init, prefetched, operator) ->
                events.add(init + ":" + prefetched + ":" + operator));
        assertEquals("true:true:3", events.remove(0));

        UnicomLoginAuthActivity page = openUnicomPage();
        assertEquals("186****5678", ((TextView) page.findViewById(R.id.unicom_mobile_text)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.unicom_auth_privacy_text)).getText().toString().contains("联通统一认证服务条款"));

        // terms not ticked: the dialog asks first, and its link opens the terms page
        page.findViewById(R.id.unicom_btn_login).performClick();
        assertTrue(events.isEmpty());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = null;
        List<TextView> texts = new ArrayList<>();
        collect((ViewGroup) dialog.getWindow().getDecorView(), texts);
        for (TextView t : texts) {
            if (t.getText() instanceof Spanned) {
                text = t;
            }
        }
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        link.onClick(text);
        Intent termsIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(UnicomWebActivity.class.getName(), termsIntent.getComponent().getClassName());
        UnicomWebActivity web = Robolectric.buildActivity(UnicomWebActivity.class, termsIntent).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.unicom_web_lin)).getChildAt(0);
        assertEquals(termsIntent.getStringExtra("extra_unicom_url"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://opencloud.wostore.cn/"));

        // confirming in the dialog logs in
        findButton((ViewGroup) dialog.getWindow().getDecorView(), "同意").performClick();
        assertEquals("token:3:186****5678:true", events.get(0));
    }

    @Test
    public void unicomOtherWayAndCancelReachTheListener() throws Exception {
        init("18612345678", "46001");
        openUnicomPage().findViewById(R.id.unicom_text_other).performClick();
        assertEquals("other way", events.get(0));

        openUnicomPage().findViewById(R.id.unicom_nav_goback).performClick();
        assertEquals("failed:3:1001", events.get(1));
    }

    @Test
    public void noNumberFailsTheLogin() throws Exception {
        init(null, "46001");
        AutoLoginManager.getInstance().preAvoidPwdLogin(null);
        assertTrue(!AutoLoginManager.getInstance().isPreGetNumberSuccess());
        AutoLoginManager.getInstance().doAvoidPwdLogin(host, loginListener);
        assertEquals("failed:3:1", events.get(0));
    }

    @Test
    public void chinaMobileSimLogsInThroughTheCarrierPage() throws Exception {
        init("13912345678", "46000");
        AutoLoginManager.getInstance().doAvoidPwdLogin(host, loginListener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        assertEquals("139****5678", findText(root, 1).getText().toString());
        findButton(root, "本机号码一键登录").performClick();
        assertEquals("token:2::true", events.get(0));
    }

    /** The index-th TextView (not a Button) under the group, depth first. */
    private static TextView findText(ViewGroup group, int index) {
        List<TextView> found = new ArrayList<>();
        collect(group, found);
        return found.get(index);
    }

    private static void collect(ViewGroup group, List<TextView> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child, found);
            } else if (child instanceof TextView && !(child instanceof android.widget.Button)) {
                found.add((TextView) child);
            }
        }
    }

    private static android.view.View findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.Button && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                android.view.View v = findButton((ViewGroup) child, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
