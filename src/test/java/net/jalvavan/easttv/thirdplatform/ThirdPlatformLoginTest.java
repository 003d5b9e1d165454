package net.jalvavan.easttv.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lannonex.assassin.common.net.OkHttpRequester;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.login.LoginResult;
import net.jalvavan.easttv.thirdplatform.login.ThirdLoginListener;
import net.jalvavan.easttv.thirdplatform.login.ThirdLoginResult;
import net.jalvavan.easttv.thirdplatform.login.model.UnionIdUser;

import standin.server.ServerStandIn;

/**
 * WeChat login through ThirdPlatformManager as the app's LoginHelper and LoginManager call it:
 * _ShareActivity sends SendAuth to WeChat, WeChat's answer comes in through WXEntryActivity, and
 * the code is traded at the (stand-in) WeChat web API through the app's OkHttpRequester.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformLoginTest {

    private Application app;
    private Activity host;
    private final List<String> events = new ArrayList<>();
    private LoginResult result;

    private final LoginListener listener = new LoginListener() {
        @Override
        public void onComplete(LoginResult r) {
            result = r;
            events.add("complete");
        }

        @Override
        public void onError(Exception e) {
            events.add("error:" + e.getMessage());
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    };

    @Before
    public void setUp() {
        ServerStandIn.start().clearReceived();
        app = RuntimeEnvironment.getApplication();
        SdkConfig.getInstance().setWxAppId("wx0123456789abcdef").setWxAppSecret("secret");
        ThirdPlatformManager.init(SdkConfig.getInstance(), OkHttpRequester.getInstance());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the login's _ShareActivity and checks the SendAuth request reached WeChat. */
    private Activity startLogin() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(_ShareActivity.class, intent).setup().get();
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertNotNull("SendAuth not sent", toWeChat);
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        return login;
    }

    private static SendAuth.Resp answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void weChatAbsentTellsTheListener() {
        assertTrue(!ThirdPlatformManager.isInstalled(2, app));
        ThirdPlatformManager.login(host, 2, listener);
        Robolectric.buildActivity(_ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("error:The application is not install", events.get(0));
    }

    @Test
    public void weChatCodeIsTradedForTokenAndUser() throws Exception {
        ThirdPlatformShareTest.installWeChat(app);
        ThirdPlatformManager.login(host, 2, listener);
        Activity login = startLogin();
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                ThirdPlatformShareTest.weChatAnswer(app, answer(BaseResp.ErrCode.ERR_OK, "CODE123"))).setup();
        ThirdPlatformShareTest.await(() -> !events.isEmpty());
        assertEquals("complete", events.get(0));
        UnionIdUser user = (UnionIdUser) result.getUser();
        assertTrue(user.getOpenId().startsWith("o"));
        assertTrue(user.getUnionId().startsWith("u"));
        assertEquals("wx_" + user.getOpenId().substring(1, 7), user.getNickname());
        assertEquals(1, user.getSex());
        assertEquals(user.getOpenId(), result.getToken().getOpenId());
        assertTrue(login.isFinishing());
        assertEquals(1, ServerStandIn.get().received("/sns/oauth2/access_token").size());
    }

    @Test
    public void codeOnlyLoginHandsBackTheCodeWithoutCallingTheApi() throws Exception {
        ThirdPlatformShareTest.installWeChat(app);
        final String[] openId = new String[1];
        ThirdPlatformManager.login(host, 2, false, true, new ThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginResult r) {
                openId[0] = r.getUserInfo().getOpenId();
            }

            @Override
            public void onFailure(Exception exception) {
                openId[0] = "failure";
            }

            @Override
            public void onCancel() {
                openId[0] = "cancel";
            }
        });
        startLogin();
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                ThirdPlatformShareTest.weChatAnswer(app, answer(BaseResp.ErrCode.ERR_OK, "H5CODE"))).setup();
        ThirdPlatformShareTest.await(() -> openId[0] != null);
        assertEquals("H5CODE", openId[0]);
        assertTrue(ServerStandIn.get().received("/sns/").isEmpty());
    }

    @Test
    public void userCancelAndRejectedCodeReachTheListener() throws Exception {
        ThirdPlatformShareTest.installWeChat(app);
        ThirdPlatformManager.login(host, 2, listener);
        startLogin();
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                ThirdPlatformShareTest.weChatAnswer(app, answer(BaseResp.ErrCode.ERR_USER_CANCEL, null))).setup();
        assertEquals("cancel", events.get(0));

        ThirdPlatformManager.login(host, 2, listener);
        startLogin();
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                ThirdPlatformShareTest.weChatAnswer(app, answer(BaseResp.ErrCode.ERR_OK, ""))).setup();
        ThirdPlatformShareTest.await(() -> events.size() > 1);
        assertEquals("error:invalid code", events.get(1));
    }

    @Test
    public void aPostedFormValueIsEncodedOnce() {
        java.util.TreeMap<String, String> params = new java.util.TreeMap<>();
        params.put("nickname", "a b&\u4e2d");
        assertEquals("a b&\u4e2d", OkHttpRequester.buildFormBody(params).value(0));
    }
}
