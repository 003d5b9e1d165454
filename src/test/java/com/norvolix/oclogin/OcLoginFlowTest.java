package com.norvolix.oclogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * One-click login as the app's LoginManager drives it: LoginCallbackHolder prepares the GY SDK
 * (stand-in) and authorises, OcLoginActivity shows the number and terms, and its buttons hand
 * the outcome back.
 */
@RunWith(RobolectricTestRunner.class)
public class OcLoginFlowTest {

    private Application app;
    private Activity host;
    private final List<String> events = new ArrayList<>();

    private final AuthResultListener listener = new AuthResultListener() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onFailed(int errCode) {
            events.add("failed:" + errCode);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        setSim("13812345678");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK keeps the first Application it was given; each test has its own.
        GYManager.getInstance().init(app, "qid123", NO_ANSWER);
        LoginCallbackHolder.getInstance().prepare(app, "qid123");
    }

    private static final GyCallBack NO_ANSWER = new GyCallBack() {
        @Override
        public void onSuccess(GYResponse response) {
        }

        @Override
        public void onFailed(GYResponse response) {
        }
    };

    private void setSim(String number) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimOperator("46000");
    }

    private OcLoginActivity openLoginScreen() {
        LoginCallbackHolder.getInstance().authorize(host, listener);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("OcLoginActivity not started", intent);
        return Robolectric.buildActivity(OcLoginActivity.class, intent).setup().get();
    }

    @Test
    public void loginButtonHandsTheTokenToTheCallerOnceTermsAreTicked() {
        OcLoginActivity screen = openLoginScreen();
        assertEquals("138****5678", ((TextView) screen.findViewById(R.id.number_textview)).getText().toString());
        String terms = ((TextView) screen.findViewById(R.id.privacy_textview)).getText().toString();
        assertTrue(terms, terms.contains("中国移动认证服务条款") && terms.contains("服务条款") && terms.contains("隐私协议"));

        screen.findViewById(R.id.login_button).performClick();
        assertTrue("no login before the terms are ticked", events.isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先仔细阅读协议并勾选，然后再点击登录", ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.privacy_checkbox)).setChecked(true);
        screen.findViewById(R.id.login_button).performClick();
        assertEquals("success", events.get(0));
        assertNotNull(LoginCallbackHolder.getInstance().getToken());
        assertNotNull(LoginCallbackHolder.getInstance().getOpenId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherWayReachesTheCallerAsCancel() {
        OcLoginActivity screen = openLoginScreen();
        screen.findViewById(R.id.other_login_texview).performClick();
        assertEquals("cancel", events.get(0));
        assertNull(LoginCallbackHolder.getInstance().getToken());
    }

    @Test
    public void noNumberFailsTheAuthorisationWithTheSdkCode() {
        setSim(null);
        GYManager.getInstance().ePreLogin(5000, NO_ANSWER);
        LoginCallbackHolder.getInstance().authorize(host, listener);
        assertEquals("failed:" + GYManager.ERROR_NO_NUMBER, events.get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensThePrivacyPage() {
        OcLoginActivity screen = openLoginScreen();
        TextView privacy = screen.findViewById(R.id.privacy_textview);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.getText().length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[2].onClick(privacy);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivityPrivacyWeb.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.app.example/appfe/policy.html", page.getStringExtra("url"));
        LoginActivityPrivacyWeb web = Robolectric.buildActivity(LoginActivityPrivacyWeb.class, page).setup().get();
        assertEquals("隐私协议", ((android.widget.Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("https://www.app.example/appfe/policy.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.elogin_web_web)).getLastLoadedUrl());
    }
}
