/*
 * Handles the outcome of creating a payment order. Failure dismisses the loading dialog, shows the
 * error text or a default message, and returns -1 to the page. Success with payType "1" or "2"
 * goes to jsApi.preparePay as ALIPAY or WXPAY; for any other type, the payment page is opened and
 * PayResultListener reports back.
 */
package com.lannonex.assassin.module.web.helper;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.PayManager;
import com.lannonex.assassin.util.Navigator;

import app.util.CommonUtils;
import dev.kit.android.base.common.util.text.TextChecks;

import java.util.Map;

/**
 * 支付结果回调
 */
class OrderPayCallback implements PayManager.OrderCallback<OrderInfo> {
    final JsApi jsApi;
    final String payType;
    final ResultCallback callback;
    final Map params;

    OrderPayCallback(JsApi jsApi, String payType, ResultCallback callback, Map params) {
        this.jsApi = jsApi;
        this.payType = payType;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onFail(String error) {
        LoadingDialog2.dismiss();
        if (CommonUtils.isBlankOrNullText(error)) {
            ToastMessenger.show("支付失败");
        } else {
            ToastMessenger.show(error);
        }
        jsApi.callError(callback, -1);
    }

    @Override
    public void onSuccess3(OrderInfo result) {
        if (TextChecks.equals((CharSequence) "1", (CharSequence) payType)) {
            jsApi.preparePay(result, "ALIPAY", callback);
        } else if (TextChecks.equals((CharSequence) "2", (CharSequence) payType)) {
            jsApi.preparePay(result, "WXPAY", callback);
        } else {
            // 其他支付方式：先登记结果监听，再打开支付页
            PayResultListener listener = new PayResultListener(this);
            // The same tag is later passed to Navigator.openPay, tying the opened payment page to
            // this listener's registration.
            String tag = ActivityLifecycleManager.keyOf(listener);
            // Removing before putting keeps the listener from being registered twice.
            ActivityLifecycleManager.getInstance().removeListener(listener);
            ActivityLifecycleManager.getInstance().putListener(tag, listener);
            // The original request params are serialized to JSON with Gson for the payment page.
            Navigator.openPay(AppContext.getContext(), new Gson().toJson(params), result, tag);
        }
    }
}
