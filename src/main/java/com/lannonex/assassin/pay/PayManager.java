/*
 * Runs a two-step payment flow: requestPay asks OrderApi for a pay payload, reports it as JSON
 * through onMessage, then pay hands the payload to the Alipay or WeChat SDK according to the pay
 * type. The Alipay call runs on a worker thread, and its result map is posted back to the main
 * thread and translated into success or error. On the WeChat path this class sends the request and
 * reports nothing after it. queryOrderInfo separately creates an order and relays it to an
 * OrderCallback. Listener calls go through null-tolerant notify helpers, and one lazily built
 * WeChat API object is shared by every call.
 */
package com.lannonex.assassin.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.util.ThreadUtil;
import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.order.api.OrderApi;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.bean.PayOrderInfo;
import com.lannonex.assassin.util.EmptyUtils;
import com.lannonex.assassin.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xm.xmcommon.util.XMThreadManager;

import app.util.ActivityUtils;

import java.util.Map;

import org.json.JSONObject;

public class PayManager {

    /**
     * 微信支付
     */
    public static final String WXPAY_TYPE = "WXPAY";

    /**
     * 支付宝支付
     */
    public static final String ALIPAY_TYPE = "ALIPAY";

    /**
     * 微信API
     */
    private static IWXAPI wxApi;



    /**
     * 发起支付请求
     *
     * @param context     activity context
     * @param orderNumber 订单号
     * @param payType     支付类型
     */
    public static void requestPay(final Context context, String orderNumber, final String payType, final PayListener listener) {

        OrderApi.INSTANCE.payOrder(payType, orderNumber, new ResultCallback<PayOrderInfo>() {
            @Override
            public void onSuccess(PayOrderInfo payOrderInfo) {
                // If the context was destroyed while the request was in flight, the result is
                // dropped and the listener hears nothing.
                if (ActivityUtils.isDestroyed(context)) {
                    return;
                }
                if (EmptyUtils.isEmpty(payOrderInfo) || EmptyUtils.isBlankOrNull(payOrderInfo.getPayContent())) {
                    notifyError(listener, -1, "支付失败");
                    return;
                }
                // onMessage receives the whole PayOrderInfo serialized by Gson before any SDK is
                // invoked.
                notifyMessage(listener, new Gson().toJson(payOrderInfo));

                // payType passes through unchanged, so it must equal WXPAY_TYPE or ALIPAY_TYPE
                // exactly for pay to act.
                pay(context, payOrderInfo.getPayContent(), payType, listener);
            }

            @Override
            public void onError(String errorCode, String error) {
                notifyError(listener, -1, error);
            }
        });
    }

    /**
     * 根据支付宝SDK的返回值处理支付返回数据
     */
    private static void handlePayResult(Map<String, String> result, PayListener listener) {

        // A null map or a missing or blank resultStatus reports code -1 with the generic failure
        // text.
        if (EmptyUtils.isEmpty(result) || !result.containsKey("resultStatus")) {
            notifyError(listener, -1, "支付失败");
            return;
        }
        String resultStatus = result.get("resultStatus");
        if (EmptyUtils.isBlankOrNull(resultStatus)) {
            notifyError(listener, -1, "支付失败");
            return;
        }
        // Status "9000" calls onSuccess, "8000" calls onError with code 0 rather than -1, and any
        // other status calls onError with -1.
        if (StringUtils.equals(resultStatus, "9000")) {// 支付成功
            notifySuccess(listener);

        } else if (StringUtils.equals(resultStatus, "8000")) {// 支付结果确认中
            notifyError(listener, 0, "支付结果确认中");
        } else {// 其他值就可以判断为支付失败
            // For other statuses the memo, when present and non-blank, becomes the error text, so
            // a memo of "m" yields onError(-1, "m").
            if (!result.containsKey("memo")) {
                notifyError(listener, -1, "支付失败");
                return;
            }
            String memo = result.get("memo");
            if (EmptyUtils.isBlankOrNull(memo)) {
                notifyError(listener, -1, "支付失败");
            } else {
                notifyError(listener, -1, memo);
            }
        }
    }


    /**
     * 向服务器请求订单信息
     */
    public static void queryOrderInfo(final Context context, Map<String, String> paramMap, final OrderCallback<OrderInfo> callback) {

        OrderApi.INSTANCE.createOrder(paramMap, new ResultCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                // A destroyed context drops the result silently; a null order then reports onFail
                // with an empty message.
                if (ActivityUtils.isDestroyed(context)) {
                    return;
                }

                if (EmptyUtils.isEmpty(orderInfo)) {
                    notifyCallbackFail(callback, "");
                    return;
                }
                notifyCallbackSuccess(callback, orderInfo);

            }

            @Override
            public void onError(String errorCode, String error) {
                notifyCallbackFail(callback, error);
            }
        });
    }

    /**
     * 开始支付
     *
     * @param activity            activity
     * @param orderInfo           支付信息
     * @param paymentMode         支付模式
     * @param paymentNotification 回调
     */
    public static void pay(Context activity, String orderInfo, String paymentMode, final PayListener paymentNotification) {


        // An unknown mode calls neither SDK and notifies no listener, but the dialog is still
        // dismissed.
        if (StringUtils.equals(paymentMode, WXPAY_TYPE)) {
            payWithWechat(orderInfo, paymentNotification);
        } else if (StringUtils.equals(paymentMode, ALIPAY_TYPE)) {
            payWithAlipay(activity, orderInfo, paymentNotification);
        }

        // Dismissal follows dispatch at once, not payment completion, because the Alipay call
        // continues on a worker thread.
        LoadingDialog2.dismiss();
    }

    /**
     * 支付宝支付
     */
    private static void payWithAlipay(final Context context, final String orderInfo, final PayListener listener) {

        // PayTask is built from an Activity, so a non-Activity context or a blank payload fails
        // with code -1 before onStart fires.
        if (EmptyUtils.isBlankOrNull(orderInfo) || EmptyUtils.isEmpty(context) || !(context instanceof Activity)) {
            notifyError(listener, -1, "支付失败");
            return;
        }
        if (listener != null) {
            listener.onStart();
        }

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                final PayTask alipay = new PayTask((Activity) context);
                // payV2 blocks until the payment finishes, which is why this runs on
                // XMThreadManager and not on the caller's thread.
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                // Posting back to the main thread makes handlePayResult and every listener
                // callback run there.
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        handlePayResult(result, listener);
                    }
                });
            }
        };
        XMThreadManager.execute(payRunnable);
    }


    /**
     * 微信支付
     */
    private static void payWithWechat(String orderInfo, PayListener listener) {

        // Failures on this path report code -1 without calling onStart.
        if (EmptyUtils.isBlankOrNull(orderInfo)) {
            notifyError(listener, -1, "支付信息异常");
            return;
        }

        if (!isWechatInstalled()) {
            notifyError(listener, -1, "请先安装微信客户端");
            return;
        }

        PayReq req = new PayReq();
        // 应用ID
        String appId = null;
        // 商户号
        String partnerId = null;
        // 预支付会话ID
        String prepayId = null;
        // 扩展字段
        String packageValue = null;
        // 随机字符串
        String nonceStr = null;
        // 时间戳
        String timeStamp = null;
        // 签名
        String sign = null;

        try {
            // The payload must be a JSON object with keys package, appid, sign, partnerid,
            // prepayid, noncestr and timestamp; malformed JSON is caught and leaves the fields
            // null for the check below.
            JSONObject json = new JSONObject(orderInfo);
            packageValue = json.optString("package");
            appId = json.optString("appid");
            sign = json.optString("sign");
            partnerId = json.optString("partnerid");
            prepayId = json.optString("prepayid");
            nonceStr = json.optString("noncestr");
            timeStamp = json.optString("timestamp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All seven fields must be filled, or the request is never sent.
        if (EmptyUtils.isEmpty(appId) || EmptyUtils.isEmpty(partnerId)
                || EmptyUtils.isEmpty(prepayId) || EmptyUtils.isEmpty(packageValue)
                || EmptyUtils.isEmpty(nonceStr) || EmptyUtils.isEmpty(timeStamp)
                || EmptyUtils.isEmpty(sign)) {

            notifyError(listener, -1, "支付信息异常");
            return;
        }

        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;

        req.timeStamp = timeStamp;
        req.sign = sign;

        // onStart fires only once the request is fully built, immediately before it goes to the
        // WeChat client.
        if (listener != null) {
            listener.onStart();
        }
        // 发送支付请求
        getWxApi().sendReq(req);
    }

    /**
     * 微信客户端是否安装
     */
    public static boolean isWechatInstalled() {
        // Calling this also builds and registers the shared API object on first use.
        return getWxApi().isWXAppInstalled();
    }


    private static void notifyError(PayListener listener, int errorCode, String msg) {
        // Each notify helper silently skips a null listener or callback, so callers may pass null
        // to ignore outcomes.
        if (EmptyUtils.isEmpty(listener)) {
            return;
        }
        listener.onError(errorCode, msg);
    }

    private static void notifyMessage(PayListener listener, String msg) {
        if (EmptyUtils.isEmpty(listener)) {
            return;
        }
        listener.onMessage(msg);
    }

    private static void notifySuccess(PayListener listener) {
        if (EmptyUtils.isEmpty(listener)) {
            return;
        }
        listener.onSuccess();
    }


    private static <T> void notifyCallbackSuccess(OrderCallback<T> callback, T t) {
        if (EmptyUtils.isEmpty(callback)) {
            return;
        }
        callback.onSuccess3(t);
    }

    private static void notifyCallbackFail(OrderCallback callback, String errorMsg) {
        if (EmptyUtils.isEmpty(callback)) {
            return;
        }
        callback.onFail(errorMsg);
    }


    /**
     * 获取微信API对象
     */
    private static IWXAPI getWxApi() {
        // The first call creates the API with the application context and registers the app id
        // from the wx_app_id string resource; later calls reuse that instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), null);
            wxApi.registerApp(AppContext.getContext().getString(R.string.wx_app_id));
        }

        return wxApi;
    }

    /***************************************** 外部回调接口 ***************************************************/

    public interface PayListener {

        /**
         * 开始支付
         */
        void onStart();

        /**
         * 消息通知
         */
        void onMessage(String msg);

        /**
         * 支付成功
         */
        void onSuccess();

        /**
         * 支付失败
         */
        void onError(int errorCode, String errorMsg);
    }

    public interface OrderCallback<T> {
        void onSuccess3(T t);

        void onFail(String errorMsg);
    }
}
