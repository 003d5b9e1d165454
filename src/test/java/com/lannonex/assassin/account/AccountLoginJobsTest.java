package com.lannonex.assassin.account;

import static com.lannonex.assassin.account.AccountTestRig.await;
import static com.lannonex.assassin.account.AccountTestRig.lastToast;
import static com.lannonex.assassin.account.AccountTestRig.params;
import static com.lannonex.assassin.account.AccountTestRig.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lannonex.assassin.R;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.login.ui.LoginActivity;
import com.lannonex.assassin.module.login.ui.PhoneLoginActivity;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.Navigator;
import com.norvolix.oclogin.OcLoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform._ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerStandIn;

/** Logging in: from the login screen by phone and SMS code, by WeChat, and by one-click. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobsTest {

    private Application app;
    private final List<String> results = new ArrayList<>();
    private final LoginManager.LoginCallback<User> callback = new LoginManager.LoginCallback<User>() {
        @Override
        public void onSuccess2(User data) {
            results.add("ok:" + data.getAccid());
        }

        @Override
        public void onError(String errorMsg) {
            results.add("error:" + errorMsg);
        }
    };

    @Before
    public void setUp() {
        app = AccountTestRig.startApp();
    }

    /** Opens the login screen the way the app does and runs it. */
    private LoginActivity openLoginScreen() {
        Navigator.openLoginDefault(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private PhoneLoginActivity openPhoneScreen(LoginActivity login) {
        login.findViewById(R.id.btn_login_phone).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
    }

    @Test
    public void phoneAndCodeLogInAndCloseTheLoginScreens() throws Exception {
        LoginActivity login = openLoginScreen();
        PhoneLoginActivity phone = openPhoneScreen(login);
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13812345678");
        phone.findViewById(R.id.btn_send_code).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        assertEquals("13812345678", params(received("/ucenter/login/verificationCode").get(0)).get("mobile"));

        ((EditText) phone.findViewById(R.id.et_login_code)).setText("5678");
        phone.findViewById(R.id.btn_phone_login).performClick();
        await(phone::isFinishing);
        User user = UserSession.getInstance().getCurrentUser();
        assertEquals("1", user.getmUserPlatform());
        assertEquals("13812345678", user.getMobile());
        assertNotNull(user.getToken());
        assertTrue(UserSession.getInstance().isLoggedIn());
        // the login event (5) closes the login screen too
        await(login::isFinishing);
    }

    @Test
    public void emptyNumberAndWrongCodeAreRefused() throws Exception {
        PhoneLoginActivity phone = openPhoneScreen(openLoginScreen());
        ServerStandIn.get().clearReceived();
        phone.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入手机号", lastToast());
        phone.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请输入手机号", lastToast());
        assertTrue(received("/ucenter/login/").isEmpty());

        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13900001111");
        phone.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请输入验证码", lastToast());
        phone.findViewById(R.id.btn_send_code).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        ((EditText) phone.findViewById(R.id.et_login_code)).setText("0000");
        phone.findViewById(R.id.btn_phone_login).performClick();
        await(() -> "验证码错误".equals(lastToast()));
        assertNull(UserSession.getInstance().getCurrentUser());
        assertFalse(phone.isFinishing());
    }

    @Test
    public void weChatLoginNeedsWeChatThenLogsInWithItsAnswer() throws Exception {
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.btn_login_wechat).performClick();
        assertEquals("请先安装微信客户端", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        AccountTestRig.installWeChat(app);
        login.findViewById(R.id.btn_login_wechat).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity auth = Robolectric.buildActivity(_ShareActivity.class, intent).setup().get();
        assertEquals("snsapi_userinfo", shadowOf(auth).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "WXCODE42";
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                AccountTestRig.weChatAnswer(app, resp, "WXEntryActivity")).setup();
        await(login::isFinishing);
        User user = UserSession.getInstance().getCurrentUser();
        assertEquals("2", user.getmUserPlatform());
        assertTrue(UserSession.getInstance().hasInfoType("2"));
        assertFalse(params(received("/ucenter/login/otherLogin").get(0)).get("unionid").isEmpty());
    }

    @Test
    public void oneClickLoginLogsInTheSimsNumber() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("+8613700009999");
        shadowOf(tm).setSimOperator("46000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().oneKeyLoginWithFallback(host, false, callback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(OcLoginActivity.class.getName(), intent.getComponent().getClassName());
        OcLoginActivity screen = Robolectric.buildActivity(OcLoginActivity.class, intent).setup().get();
        ((CheckBox) screen.findViewById(com.norvolix.oclogin.R.id.privacy_checkbox)).setChecked(true);
        screen.findViewById(com.norvolix.oclogin.R.id.login_button).performClick();
        await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("ok:"));
        User user = UserSession.getInstance().getCurrentUser();
        assertEquals("13700009999", user.getMobile());
        assertEquals("1", user.getmUserPlatform());
    }
}
