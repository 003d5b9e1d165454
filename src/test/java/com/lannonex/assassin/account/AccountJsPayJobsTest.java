package com.lannonex.assassin.account;

import static com.lannonex.assassin.account.AccountTestRig.await;
import static com.lannonex.assassin.account.AccountTestRig.lastToast;
import static com.lannonex.assassin.account.AccountTestRig.params;
import static com.lannonex.assassin.account.AccountTestRig.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.lannonex.assassin.module.web.helper.JsApi;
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

import java.util.Map;

/** Paying: the page's "order" through Alipay or WeChat pay, and the answer back to the page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJsPayJobsTest {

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
}
