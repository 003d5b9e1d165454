package com.lannonex.assassin.account;

import static com.lannonex.assassin.account.AccountTestRig.await;
import static com.lannonex.assassin.account.AccountTestRig.lastToast;
import static com.lannonex.assassin.account.AccountTestRig.params;
import static com.lannonex.assassin.account.AccountTestRig.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lannonex.assassin.R;
import com.lannonex.assassin.login.LoginFlow;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.login.WechatLoginHelper;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.login.ui.BindPhoneActivity;
import com.lannonex.assassin.session.UserSession;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;
import standin.server.ServerStandIn;


/** Binding a phone number or WeChat to the signed-in (guest) account. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindJobsTest {

    /** While set, the user-info request meets a server that is down. */
    private static final AtomicBoolean USER_INFO_DOWN = new AtomicBoolean();

    static {
        ServerStandIn.start().on("account.example", "/ucenter/login/getUserInfo",
                r -> USER_INFO_DOWN.get() ? new MockResponse().setResponseCode(503).setBody("down") : null);
    }

    private Application app;
    private final List<String> results = new ArrayList<>();

    private final LoginFlow.LoginActionListener flowListener = new LoginFlow.LoginActionListener() {
        @Override
        public void onComplete() {
            results.add("complete");
        }

        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailure(String code, String msg) {
            results.add("failure:" + code + ":" + msg);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = AccountTestRig.startApp();
        final User[] guest = new User[1];
        LoginManager.getInstance().fetchUser(new LoginManager.LoginCallback<User>() {
            @Override
            public void onSuccess2(User data) {
                guest[0] = data;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        await(() -> guest[0] != null);
        assertTrue(UserSession.getInstance().isGuest());
    }

    /** The bind screen the login flow opens for an account with no phone bound. */
    private ActivityController<BindPhoneActivity> openBindScreen() throws Exception {
        LoginFlow.refreshAndLogin(app, true, flowListener);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("EXTRA_TAG"));
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
    }

    @Test
    public void phoneIsBoundThroughTheBindScreenAndTheFlowHearsIt() throws Exception {
        BindPhoneActivity bind = openBindScreen().get();
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13611112222");
        bind.findViewById(R.id.btn_send_code).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        ((EditText) bind.findViewById(R.id.et_login_code)).setText("2222");
        bind.findViewById(R.id.btn_bind_phone).performClick();
        await(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
        assertEquals("绑定成功", lastToast());
        assertTrue(bind.isFinishing());
        assertEquals("13611112222", params(received("/ucenter/login/bindingMobile").get(0)).get("mobile"));

        // the account now has the phone: the flow completes without the bind screen
        LoginFlow.refreshAndLogin(app, true, flowListener);
        await(() -> results.size() == 2);
        assertEquals("complete", results.get(1));
        assertTrue(UserSession.getInstance().hasInfoType("1"));
    }

    @Test
    public void wrongCodeKeepsTheScreenAndLeavingItFailsTheFlow() throws Exception {
        ActivityController<BindPhoneActivity> controller = openBindScreen();
        BindPhoneActivity bind = controller.get();
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13622223333");
        bind.findViewById(R.id.btn_send_code).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        ((EditText) bind.findViewById(R.id.et_login_code)).setText("1234");
        bind.findViewById(R.id.btn_bind_phone).performClick();
        await(() -> "验证码错误".equals(lastToast()));
        assertTrue(results.isEmpty());

        bind.findViewById(R.id.btn_login_close).performClick();
        controller.pause().stop().destroy();
        assertEquals("failure::", results.get(0));
        assertFalse(UserSession.getInstance().hasInfoType("1"));
    }

    @Test
    public void weChatIsAuthorisedAndBound() throws Exception {
        AccountTestRig.installWeChat(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final LoginInfo[] bound = new LoginInfo[1];
        WechatLoginHelper.ensureWechatLogin(host, new WechatLoginHelper.WechatActionListener() {
            @Override
            public void onComplete() {
                results.add("complete");
            }

            @Override
            public void onInfoReceived(LoginInfo info) {
                bound[0] = info;
            }

            @Override
            public void onFailure(String code, String msg) {
                results.add("failure:" + code + ":" + msg);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity auth = Robolectric.buildActivity(_ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertNotNull(shadowOf(auth).getNextStartedActivity());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "BINDCODE";
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                AccountTestRig.weChatAnswer(app, resp, "WXEntryActivity")).setup();
        await(() -> bound[0] != null);
        assertEquals("绑定成功", lastToast());
        assertEquals(bound[0].getUnionid(), params(received("/ucenter/login/bindOther").get(0)).get("unionid"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void weChatBindingReportsAUserFetchThatFails() throws Exception {
        USER_INFO_DOWN.set(true);
        try {
            WechatLoginHelper.ensureWechatLogin(app, new WechatLoginHelper.WechatActionListener() {
                @Override
                public void onComplete() {
                    results.add("complete");
                }

                @Override
                public void onInfoReceived(LoginInfo info) {
                    results.add("bound");
                }

                @Override
                public void onFailure(String code, String msg) {
                    results.add("failure");
                }

                @Override
                public void onCancel() {
                    results.add("cancel");
                }
            });
            await(() -> !results.isEmpty());
            assertEquals("failure", results.get(0));
        } finally {
            USER_INFO_DOWN.set(false);
        }
    }
}
