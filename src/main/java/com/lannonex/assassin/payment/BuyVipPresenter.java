/*
 * Runs the VIP purchase flow for BuyVIPNewActivity. buyVip checks two gates in order, a bound
 * phone and then real-name verification, and then builds the order parameters. It asks PayManager
 * for an order and passes it to startPayment, which registers an EventBus observer and starts
 * WeChat or Alipay payment. Success from the observer or from the PayListener both go through
 * onPaySuccess, which closes the page one second later. closePage posts event 17 with the result
 * flag and finishes the activity. A lazily created sessionId ties together the activity-log
 * reports from one page visit.
 */
package com.lannonex.assassin.payment;

import android.view.View;

import com.renveza.common.AppContext;
import com.renveza.common.base.BasePresenter;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.bean.EventMessage;
import com.renveza.common.toast.ToastMessenger;
import com.renveza.common.util.ThreadUtil;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.login.LoginFlow;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.activitylog.ActivityLogHelper;
import com.lannonex.assassin.module.home.dialog.RealNameAuthDialog;
import com.lannonex.assassin.module.home.dialog.RealNameAuthTipsDialog;
import com.lannonex.assassin.module.home.ui.BuyVIPNewActivity;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.PayManager;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.PreferenceUtils;

import base.core.app.id.IdGenerator;
import app.util.CommonUtils;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BuyVipPresenter extends BasePresenter<BuyVIPNewActivity> {
    private Observer payObserver;
    private String sessionId;

    // 登录以绑定手机号
    private void verifyRealNameThenRecharge() {
        // Every listener branch, and the catch block, dismisses this loading dialog, so it cannot
        // stay up after the login attempt ends.
        LoadingDialog2.show2(getView());
        try {
            LoginFlow.refreshAndLogin(AppContext.getContext(), true, new LoginFlow.LoginActionListener() {
                @Override
                public void onSuccess() {
                    // After a successful login it posts event 19, then re-checks the login state,
                    // and both results of that check are ignored.
                    EventBus.getInstance()
                            .post(19);
                    LoadingDialog2.dismiss();
                    LoginFlow.checkLoginState(new LoginFlow.LoginResultListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    LoadingDialog2.dismiss();
                }

                @Override
                public void onComplete() {
                   LoadingDialog2.dismiss();
                }

                @Override
                public void onCancel() {
                    LoadingDialog2.dismiss();
                }
            });
        } catch (Exception e) {
            LoadingDialog2.dismiss();
            e.printStackTrace();
        }
    }

    // 显示实名提示框
    private void showRealNameTips() {
        RealNameAuthTipsDialog tipsDialog = new RealNameAuthTipsDialog(getView());
        tipsDialog.showTips(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The tips dialog closes first, then the real-name dialog opens, so the two
                // dialogs are never shown together.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                }
                // 显示实名认证弹窗
                showRealNameDialog();
            }
        });
        tipsDialog.show();
    }

    /**
     * Event 20 is posted at once. After 1000 ms on the main thread the page closes as a success
     * and event 16 is posted.
     */
    private void finishRechargeDelayed() {
        EventBus.getInstance().post(20);
        // 充值成功后关闭Activity
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closePage(true);
                EventBus.getInstance().post(16);
            }
        }, 1000);
    }

    /**
     * Reached both from the EventBus observer (event type 10) and from the PayListener success
     * callback. It reports "ckcs_260002" under the current session id.
     */
    private void onPaySuccess() {
        LoadingDialog2.dismiss();
        getView().setProcessing(true);
        ActivityLogHelper.report("ckcs_260002", getSessionId(), "show");
        ToastMessenger.show("VIP购买成功");
        // 充值成功后关闭Activity
        finishRechargeDelayed();
    }

    // 显示实名认证弹窗
    private void showRealNameDialog() {
        RealNameAuthDialog dialog = new RealNameAuthDialog(getView());
        dialog.buildView();
        dialog.show();
    }

    /**
     * Creates the id on first use, or when it is null or blank, from IdGenerator.next() turned
     * into a string. onDestroy clears it, so a new presenter lifetime gets a new id.
     */
    public String getSessionId() {
        if (CommonUtils.isBlankOrNullText(sessionId)) {
            sessionId = "" + IdGenerator.next();
        }
        return sessionId;
    }

    /**
     * 获取资源文件路径
     *
     * @param key 资源相对路径
     * @return 资源文件路径
     */
    public String getAssetUrl(String key) {
        if (CommonUtils.isBlankOrNullText(key)) {
            return "";
        }
        return "file:///android_asset/game/" + key;
    }

    /**
     * The checks run in a fixed order: phone binding, then real-name, then order parameters. Each
     * failing check stops the purchase before any order is queried.
     */
    public void buyVip(boolean isWeChat) {
        // 判断是否绑定手机
        UserSession userSession = UserSession.getInstance();
        //绑定手机或者手机号登录，可以充值
        boolean bindMobile = userSession.hasInfoType("2") || userSession.hasInfoType("1");
        if (!bindMobile) {
            ToastMessenger.show("请先绑定手机号");
            verifyRealNameThenRecharge();
            return;
        }

        // 判断是否需要实名认证
        boolean enableRealNameAuth = PreferenceUtils.getBoolean2("CONTROL_SHOW_REAL_NAME_AUTH_BEFORE_RECHARGE", true);
        if (enableRealNameAuth && !AppPrefs.isRealNameChecked()) {
            showRealNameTips();
            return;
        }

        Map params = ((BuyVIPNewActivity) getView()).getOrderParams();
        if (CommonUtils.isEmptyMap(params)) {
            ToastMessenger.show("VIP购买失败");
            closePage(false);
            return;
        }

        LoadingDialog2.show2(getContext());

        // commodityNum falls back to "1". For example, commodityId "vip30" with no commodityNum
        // gives "androidAdVip_vip30_1", and with commodityNum "3" gives "androidAdVip_vip30_3".
        String commodityNum = (String) params.get("commodityNum");
        String num = "1";
        if (!CommonUtils.isBlankOrNullText(commodityNum)) {
            num = commodityNum;
        }
        String orderSubId = "androidAdVip_" + (String) params.get("commodityId") + "_" + num;
        params.put("orderSubId", orderSubId);

        // The loading dialog shown above stays up through the order query. On success it is
        // dismissed only when payment starts, fails or succeeds.
        PayManager.queryOrderInfo(getContext(), params, new PayManager.OrderCallback<OrderInfo>() {
            @Override
            public void onSuccess3(OrderInfo data) {
                startPayment(data, isWeChat);
            }

            @Override
            public void onFail(String error) {
                LoadingDialog2.dismiss();
                if (CommonUtils.isBlankOrNullText(error)) {
                    ToastMessenger.show("支付失败");
                } else {
                    ToastMessenger.show(error);
                }
                // A failed order query shows the server message, or a generic one if it is blank,
                // and closes the page as a failure after 1000 ms.
                ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closePage(false);
                    }
                }, 1000);
            }
        });
    }

    public void closePage(boolean isPaySucceed) {
        // Only failed or abandoned purchases log the close event here, because success is logged
        // in onPaySuccess.
        if (!isPaySucceed) {
            ActivityLogHelper.report("ckcs_260001", getSessionId(), "close");
        }

        EventBus.getInstance().post(17, isPaySucceed);
        getView().finish();
    }

    @Override
    public void onDestroy() {
        // Clearing the id and unregistering the payment observer keep the EventBus from calling
        // back into a destroyed presenter.
        sessionId = null;
        if (payObserver != null) {
            EventBus.getInstance().deleteObserver(payObserver);
            payObserver = null;
        }
        super.onDestroy();
    }

    private void startPayment(final OrderInfo orderInfo, boolean isWeChat) {
        // Any earlier payment observer is removed first, so repeated purchases from this presenter
        // keep at most one registered observer.
        if (payObserver != null) {
            EventBus.getInstance().deleteObserver(payObserver);
        }
        payObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (data == null || !(data instanceof EventMessage)) {
                    return;
                }
                EventMessage result = (EventMessage) data;
                if (result == null) {
                    return;
                }

                // Event 10 means success, 11 means failure and 12 means cancellation. Every other
                // event type is ignored.
                switch (result.getType()) {
                    case 10:
                        // 支付成功
                        onPaySuccess();
                        break;
                    case 11:
                        // 支付失败
                        LoadingDialog2.dismiss();
                        ToastMessenger.show("支付失败");
                        break;
                    case 12:
                        // 取消支付
                        LoadingDialog2.dismiss();
                        ToastMessenger.show("取消支付");
                        break;
                }
            }
        };
        //先清理，再添加观察者
        EventBus.getInstance().deleteObserver(payObserver);
        EventBus.getInstance().addObserver(payObserver);

        final String tradeNo = orderInfo.getOrderId();
        // isWeChat chooses the "WXPAY" or "ALIPAY" channel. The loading dialog closes as soon as
        // the payment UI starts.
        PayManager.requestPay(getView(), tradeNo, isWeChat ? "WXPAY" : "ALIPAY", new PayManager.PayListener() {

            @Override
            public void onStart() {
                LoadingDialog2.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LoadingDialog2.dismiss();
                ToastMessenger.show("支付失败");
            }

            @Override
            public void onSuccess() {
                onPaySuccess();
            }

            @Override
            public void onMessage(String message) {
            }
        });
    }
}
