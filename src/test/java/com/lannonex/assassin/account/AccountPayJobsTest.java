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
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannonex.assassin.R;
import com.lannonex.assassin.module.web.helper.JsApi;
import com.lannonex.assassin.pay.PayManager;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.ui.PayActivity;
import com.lannonex.assassin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;


/** Paying: the page's "order" through WeChat pay, Alipay or the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountPayJobsTest {

    private Application app;
    private Activity page;
    private JsApi jsApi;
    private final AccountTestRig.JsAnswers answers = new AccountTestRig.JsAnswers();

    @Before
    public void setUp() {
        app = AccountTestRig.startApp();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        jsApi = new JsApi(page);
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
    }

    private void order(String payType) {
        jsApi.order("{\"commodityId\":\"7\",\"commodityNum\":\"2\",\"roleId\":\"r1\",\"payType\":\"" + payType + "\"}", answers);
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSetsItPaid() throws Exception {
        order("1");
        await(() -> !answers.answers.isEmpty());
        assertEquals(-1, answers.status());
        assertEquals("用户中途取消", lastToast());
        Map<String, String> created = params(received("/pay/create-order").get(0));
        assertEquals("7", created.get("commodityId"));
        Map<String, String> paid = params(received("/pay/pay-order").get(0));
        assertEquals("ALIPAY", paid.get("payment"));

        answers.answers.clear();
        PayTask.setPaidForTest(true);
        order("1");
        await(() -> !answers.answers.isEmpty());
        assertEquals(0, answers.status());
    }

    @Test
    public void weChatPayGoesToWeChatAndItsAnswerReachesThePage() throws Exception {
        order("2");
        await(() -> !answers.answers.isEmpty());
        assertEquals(-1, answers.status());
        assertEquals("请先安装微信客户端", lastToast());

        AccountTestRig.installWeChat(app);
        answers.answers.clear();
        order("2");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        String prepayId = toWeChat.getStringExtra("_wxapi_payreq_prepayid");
        assertTrue(prepayId, prepayId.startsWith("wxord"));
        assertTrue(answers.answers.isEmpty());

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = prepayId;
        Robolectric.buildActivity(WXPayEntryActivity.class, AccountTestRig.weChatAnswer(app, resp, "WXPayEntryActivity")).setup();
        await(() -> !answers.answers.isEmpty());
        assertEquals(0, answers.status());
        // the page gets the pay order the server signed
        assertTrue(new JSONObject(new JSONObject(answers.answers.get(0)).getString("data")).has("payContent"));
    }

    @Test
    public void anotherPayTypeOpensThePayScreenWhichPaysAndAnswers() throws Exception {
        order("3");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        OrderInfo order = intent.getParcelableExtra("pay_commodity_bean");
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("商品7", ((TextView) screen.findViewById(R.id.tv_pay_commodity)).getText().toString());
        assertEquals("￥12.00", ((TextView) screen.findViewById(R.id.tv_pay_price)).getText().toString());

        PayTask.setPaidForTest(true);
        screen.findViewById(R.id.btn_pay_alipay).performClick();
        await(() -> !answers.answers.isEmpty());
        assertEquals(0, answers.status());
        assertTrue(screen.isFinishing());
        // the screen paid the order the page created, without creating another
        assertEquals(1, received("/pay/create-order").size());
        assertEquals(order.getOrderId(), params(received("/pay/pay-order").get(0)).get("orderId"));
    }

    @Test
    public void leavingThePayScreenUnpaidAnswersAnError() throws Exception {
        order("3");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<PayActivity> controller =
                Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.btn_pay_alipay).performClick();
        await(() -> "用户中途取消".equals(lastToast()));
        assertFalse(controller.get().isFinishing());
        controller.get().findViewById(R.id.btn_login_close).performClick();
        controller.pause().stop().destroy();
        assertEquals(-1, answers.status());
    }

    @Test
    public void unknownOrderAndBadPayContentAreRefused() throws Exception {
        final String[] error = new String[1];
        PayManager.requestPay(page, "no-such-order", PayManager.WXPAY_TYPE, new PayManager.PayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onSuccess() {
                error[0] = "paid";
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                error[0] = errorCode + ":" + errorMsg;
            }
        });
        await(() -> error[0] != null);
        assertEquals("-1:订单不存在", error[0]);

        error[0] = null;
        AccountTestRig.installWeChat(app);
        PayManager.pay(page, "{\"appid\":\"wx1\"}", PayManager.WXPAY_TYPE, new PayManager.PayListener() {
            @Override
            public void onStart() {
                error[0] = "started";
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                error[0] = errorCode + ":" + errorMsg;
            }
        });
        assertEquals("-1:支付信息异常", error[0]);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }
}
