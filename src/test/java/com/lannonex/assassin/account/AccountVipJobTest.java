package com.lannonex.assassin.account;

import static com.lannonex.assassin.account.AccountTestRig.await;
import static com.lannonex.assassin.account.AccountTestRig.lastToast;
import static com.lannonex.assassin.account.AccountTestRig.params;
import static com.lannonex.assassin.account.AccountTestRig.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.lannonex.assassin.R;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.module.home.dialog.RealNameAuthTipsDialog;
import com.lannonex.assassin.module.home.ui.BuyVIPNewActivity;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.login.ui.BindPhoneActivity;
import com.lannonex.assassin.module.login.ui.PhoneLoginActivity;
import com.lannonex.assassin.module.web.helper.JsApi;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.wxapi.WXPayEntryActivity;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Buying VIP: a bound phone (or WeChat) first, then real-name, then the purchase. */
@RunWith(RobolectricTestRunner.class)
public class AccountVipJobTest {

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void vipAsksForAPhoneThenRealNameThenBuys() throws Exception {
        Application app = AccountTestRig.startApp();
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
        // the page names the commodity before it opens the VIP screen
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestRig.JsAnswers answers = new AccountTestRig.JsAnswers();
        new JsApi(page).createVipOrderParams("{\"commodityId\":\"9\",\"commodityNum\":\"1\",\"roleId\":\"r9\",\"vipAmount\":\"30\"}", answers);
        assertEquals(1, answers.status());
        Navigator.openVip(app);
        BuyVIPNewActivity vip = Robolectric.buildActivity(BuyVIPNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // a guest is asked to bind a phone first
        vip.findViewById(R.id.btn_vip_alipay).performClick();
        assertEquals("请先绑定手机号", lastToast());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13533334444");
        bind.findViewById(R.id.btn_send_code).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        ((EditText) bind.findViewById(R.id.et_login_code)).setText("4444");
        bind.findViewById(R.id.btn_bind_phone).performClick();
        // the VIP screen's flow then refreshes the account, which now has the phone
        await(() -> UserSession.getInstance().hasInfoType("1"));
        assertTrue(bind.isFinishing());
        assertTrue(received("/pay/create-order").isEmpty());

        // bound but not real-named: the real-name tips come up, still no order
        vip.findViewById(R.id.btn_vip_alipay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameAuthTipsDialog);
        assertTrue(received("/pay/create-order").isEmpty());

        // real-named: the order is made; unpaid keeps the screen, paid closes it
        AppPrefs.setRealNameChecked(true);
        vip.findViewById(R.id.btn_vip_alipay).performClick();
        await(() -> "支付失败".equals(lastToast()));
        assertEquals("androidAdVip_9_1", params(received("/pay/create-order").get(0)).get("orderSubId"));
        assertFalse(vip.isFinishing());

        PayTask.setPaidForTest(true);
        vip.findViewById(R.id.btn_vip_alipay).performClick();
        await(() -> "VIP购买成功".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(vip.isFinishing());
    }

    @Test
    public void aWeChatBuyPaidAfterAFailedTryEndsOnce() throws Exception {
        Application app = AccountTestRig.startApp();
        // a user logged in by phone, with WeChat on the phone
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13566667777");
        phone.findViewById(R.id.btn_send_code).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        ((EditText) phone.findViewById(R.id.et_login_code)).setText("7777");
        phone.findViewById(R.id.btn_phone_login).performClick();
        await(phone::isFinishing);
        AccountTestRig.installWeChat(app);
        final List<Boolean> results = new ArrayList<>();
        EventBus.getInstance().addObserver((o, arg) -> {
            if (arg instanceof EventMessage && ((EventMessage) arg).getKey() == 17) {
                results.add((Boolean) ((EventMessage) arg).getValue());
            }
        });
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsApi(page).createVipOrderParams("{\"commodityId\":\"9\",\"commodityNum\":\"1\",\"roleId\":\"r9\",\"vipAmount\":\"30\"}", new AccountTestRig.JsAnswers());
        Navigator.openVip(app);
        BuyVIPNewActivity vip = Robolectric.buildActivity(BuyVIPNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppPrefs.setRealNameChecked(true);

        // WeChat answers the first try with a failure, the second with paid; the screen reports
        // the purchase once
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_OK}) {
            vip.findViewById(R.id.btn_vip_wechat).performClick();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            resp.prepayId = shadowOf(app).getNextStartedActivity().getStringExtra("_wxapi_payreq_prepayid");
            Robolectric.buildActivity(WXPayEntryActivity.class, AccountTestRig.weChatAnswer(app, resp, "WXPayEntryActivity")).setup();
        }
        await(() -> "VIP购买成功".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(vip.isFinishing());
        assertEquals(Arrays.asList(true), results);
    }
}
