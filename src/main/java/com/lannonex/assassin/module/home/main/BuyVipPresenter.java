/*
 * Drives the VIP purchase screen in BuyVIPActivity. startPurchase passes three gates in order: a
 * bound account, the real-name check, and the commodity and role ids stored in preferences. Only
 * then does it place an order. When the order succeeds, a one-shot Plugin is registered under a
 * key and the pay page opens with that key; the plugin's callbacks report the payment outcome,
 * post EventBus events 20 and 16 and close the screen. onClose is the single exit; it posts event
 * 17 with the outcome and finishes the activity.
 */
package com.lannonex.assassin.module.home.main;

import android.app.Activity;
import android.view.View;

import android.shadow.branch.reward.RewardPlayCounter;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.AppGlobals;
import com.renveza.common.base.ActivityFragmentBase;
import com.renveza.common.event.EventBus;
import com.renveza.common.util.MainHandler;
import com.renveza.common.toast.ToastUtils;
import com.lannonex.assassin.listener.SafeClickListener;
import com.lannonex.assassin.common.plugin.PluginManager;
import com.lannonex.assassin.common.plugin.base.Plugin;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.manager.activity.ActivityReporter;
import com.lannonex.assassin.module.home.dialog.RealNameAuthDialog;
import com.lannonex.assassin.module.home.dialog.RealNameAuthTipsDialog;
import com.lannonex.assassin.module.home.ui.BuyVIPActivity;
import com.lannonex.assassin.module.login.api.LoginHelper;
import com.lannonex.assassin.pay.OrderManager;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.bean.OrderParam;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.PreferenceUtils;

public class BuyVipPresenter extends ActivityFragmentBase<BuyVIPActivity> {
    /**
     * Cached once, then reused in every reportMaterial call; cleared in onDestroy.
     */
    private String deviceId;

    public String getDeviceId() {
        // Built from RewardPlayCounter's play number as a string; for example, a play number of 3
        // gives "3". It is computed only while the cache is null or empty.
        if (SystemUtils.isStringNullOrEmpty(deviceId)) {
            deviceId = "" + RewardPlayCounter.getPlayNum();
        }
        return deviceId;
    }

    public void onClose(boolean done) {
        // The close report is sent only for an unfinished purchase, covering the missing-data
        // path, order errors and plain closes.
        if (!done) {
            ActivityReporter.reportMaterial("ckcs_260001", getDeviceId(), "close");
        }
        // Posted before finish so listeners get the done flag while the activity is still alive.
        EventBus.getInstance().post(17, done);
        getActivity().finish();
    }

    public void startPurchase() {
        //未登录或未绑定
        UserManager userManager = UserManager.getInstance();
        // The user needs type "2" or "1"; otherwise the login flow opens and the purchase stops,
        // so the user has to start it again after binding.
        if (!userManager.hasUserType("2") && !userManager.hasUserType("1")) {
            ToastUtils.show("请先绑定手机号");
            showLoginDialog();
            return;
        }

        //实名认证
        boolean realNameChecked = AppPrefs.isRealNameChecked();
        // Until the real-name check passes, only the tips dialog is shown and the purchase stops
        // here.
        if (!realNameChecked) {
            showRealNameTips();
            return;
        }

        String commodityId = PreferenceUtils.getString3("COMMODITY_ID", "");
        String commodityNum = PreferenceUtils.getString3("COMMODITY_NUM", "");
        String roleId = PreferenceUtils.getString3("ROLE_ID", "");
        String entranceId = PreferenceUtils.getString3("ENTRANCE_ID", "");
        // entranceId may be empty, but commodity id, count and role id are all required; if any is
        // missing the screen closes as not done.
        if (SystemUtils.isStringNullOrEmpty(commodityId) || SystemUtils.isStringNullOrEmpty(commodityNum) || SystemUtils.isStringNullOrEmpty(roleId)) {
            ToastUtils.show("VIP购买失败");
            onClose(false);
            return;
        }
        // The loading dialog shown here is dismissed in onError or in one of the plugin's
        // callbacks.
        LoadingDialog2.show(getContext());
        final OrderParam param = new OrderParam();
        param.setCommodityId(commodityId);
        param.setCommodityNum(commodityNum);
        param.setRoleId(roleId);
        param.setEntranceId(entranceId);
        OrderManager.placeOrder(getContext(), param, new OrderManager.OrderCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo info) {
                // Every onAction call counts as a successful payment; action and result are not
                // read.
                final Plugin plugin = new Plugin() {
                    @Override
                    public void onAction(Activity pluginActivity, String action, String result) {
                        ActivityReporter.reportMaterial("ckcs_260002", getDeviceId(), "show");
                        LoadingDialog2.dismiss();
                        // The plugin unregisters itself so a later purchase cannot fire this
                        // callback again.
                        PluginManager.getInstance().unregister(this);
                        ToastUtils.show("VIP购买成功");
                        //购买成功
                        EventBus.getInstance().post(20);
                        // Event 20 is posted at once; after 1000 ms onClose(true) posts event 17
                        // and finishes the screen, and event 16 follows, so the order is 20, 17,
                        // 16.
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onClose(true);
                                //购买成功并关闭页面
                                EventBus.getInstance().post(16);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPause(Activity pluginActivity) {
                        // Pausing the pay activity counts as failure: loading is dismissed, the
                        // plugin is removed and a failure toast is shown, but the screen stays
                        // open.
                        LoadingDialog2.dismiss();
                        PluginManager.getInstance().unregister(this);
                        ToastUtils.show("支付失败");
                    }
                };
                // The key comes from the plugin itself. Unregistering first keeps the same plugin
                // from being registered twice before registerNamed, and the same key is passed to
                // openPayPage.
                final String key = PluginManager.pluginKey(plugin);
                PluginManager.getInstance().unregister(plugin);
                PluginManager.getInstance().registerNamed(key, plugin);
                Navigator.openPayPage(AppGlobals.getContext(), param, info, key);
            }

            @Override
            public void onError(String message) {
                LoadingDialog2.dismiss();
                // A server message is shown when present, otherwise a generic failure text; the
                // screen then closes as not done after 1000 ms.
                if (SystemUtils.isStringNullOrEmpty(message)) {
                    ToastUtils.show("支付失败");
                } else {
                    ToastUtils.show(message);
                }
                //购买失败
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClose(false);
                    }
                }, 1000);
            }
        });
    }

    private void showLoginDialog() {
        // Every listener path, and the catch block, dismisses the loading dialog, so it cannot
        // stay on screen after login ends.
        LoadingDialog2.show(getActivity());
        try {
            LoginHelper.loginAndEnter(AppGlobals.getContext(), true, new LoginHelper.LoginCompleteListener() {
                @Override
                public void onComplete() {
                    LoadingDialog2.dismiss();
                }

                @Override
                public void onSuccess() {
                    //绑定成功
                    EventBus.getInstance().post(19);
                    LoadingDialog2.dismiss();

                    LoginHelper.fetchUserInfo(new LoginHelper.UserInfoCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
                }

                @Override
                public void onFailure(String code, String msg) {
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

    /**
     * 显示实名认证提示
     */
    private void showRealNameTips() {
        final RealNameAuthTipsDialog tipsDialog = new RealNameAuthTipsDialog(getActivity());
        // The click first dismisses the tips dialog and then opens the real-name dialog, so only
        // one of them is on screen.
        tipsDialog.initView(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (tipsDialog != null) tipsDialog.dismiss();
                showRealNameDialog();
            }
        });
        tipsDialog.show();
    }

    /**
     * 显示实名认证
     */
    private void showRealNameDialog() {
        RealNameAuthDialog realNameAuthDialog = new RealNameAuthDialog(getActivity());
        realNameAuthDialog.initDialog();
        realNameAuthDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dropping the cached id means a later getDeviceId call rebuilds it from the play counter.
        deviceId = null;
        super.onDestroy();
    }
}
