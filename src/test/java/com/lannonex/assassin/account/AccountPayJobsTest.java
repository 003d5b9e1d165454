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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Paying on the pay screen that the page's "order" opens, and the pay rules behind it. */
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
