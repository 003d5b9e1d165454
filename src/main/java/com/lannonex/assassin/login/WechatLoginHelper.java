/*
 * Binds and unbinds the current user's third-party account of type 2. ensureWechatLogin refreshes
 * the user, then stops with onComplete if UserSession already holds type "2" info. Otherwise the
 * flow checks that the client is installed, authorizes through LoginHelper, sends the resulting
 * LoginInfo to BindingApi.bindOther, and reports the LoginInfo through onInfoReceived.
 * unbindWechat sends the session's type "2" account name and open id to BindingApi.unbindOther and
 * removes that info locally on success. Bind and unbind share one static LoadingDialog that
 * showLoading and dismissLoading manage, and outcomes are also shown to the user as toasts.
 */
package com.lannonex.assassin.login;

import android.app.Activity;
import android.content.Context;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.LoadingDialog;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.feature.login.api.BindingApi;
import com.lannonex.assassin.login.presenter.LoginHelper;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;

import net.jalvavan.easttv.thirdplatform.PlatformUtils;

import app.util.ActivityUtils;
import app.util.CommonUtils;

/**
 * 微信第三方登录相关功能
 */
public class WechatLoginHelper {

    /**
     * One dialog is shared by every bind and unbind call, so only one loading indicator exists at
     * a time, and it stays referenced until it is dismissed while showing or resetLoading runs.
     */
    private static LoadingDialog loadingDialog;

    /**
     * 获取微信三方登录权限，如果已经绑定了微信第三方，则直接返回complete
     */
    public static void ensureWechatLogin(final Context context, final WechatActionListener listener) {
        if (CommonUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        // fetchUserInfo stores the result in UserSession before onSuccess, so the hasInfoType
        // check in loginWithWechat sees the refreshed user.
        LoginApi.getInstance().fetchUserInfo(new ResultCallback<User>() {

            @Override
            public void onError(String code, String msg) {
                notifyError(code, msg, listener);
            }

            @Override
            public void onSuccess(User data) {
                if (CommonUtils.isNullObject(data)) {
                    notifyFailure(listener);
                } else {
                    loginWithWechat(context, listener);
                }

            }
        });

    }

    private static void loginWithWechat(Context context, final WechatActionListener actionListener) {
        if (CommonUtils.isNullObject(context)) {
            notifyFailure(actionListener);
            return;
        }

        // When the session already has type "2" info, the caller gets onComplete and no
        // authorization is started.
        if (UserSession.getInstance().hasInfoType("2")) {
            notifyComplete(actionListener);
        } else {
            authorizeWechat(context, new WechatListener() {
                @Override
                public void onInfoReceived(LoginInfo info) {
                    // Reached only after the server bind succeeded, carrying the authorized
                    // LoginInfo.
                    notifyBound(info, actionListener);
                }

                @Override
                public void onCancel() {
                    notifyCancel(actionListener);
                }

                @Override
                public void onFailure(String code, String msg) {
                    notifyError(code, msg, actionListener);
                }
            });
        }
    }


    public static void authorizeWechat(final Context context, final WechatListener listener) {
        if (CommonUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        // If the client is missing, failure is reported first and then a toast is shown;
        // authorization is never attempted.
        if (!PlatformUtils.isClientInstalled(2, context)) {
            notifyFailure(listener);
            ToastMessenger.show("请先安装微信客户端");
            return;
        }

        LoginHelper.login(context, 2, new LoginHelper.LoginCallback<LoginInfo>() {

            @Override
            public void onError(int code, String msg) {
                ToastMessenger.show("微信授权失败,请稍后重试");
                // LoginHelper's int code is turned into text so it fits the String-based listener.
                notifyError(code + "", msg, listener);
            }

            @Override
            public void onCancel() {
                ToastMessenger.show("您已取消微信登录授权");
                notifyCancel(listener);
            }

            @Override
            public void onSuccess(LoginInfo data) {
                if (CommonUtils.isNullObject(data)) {
                    notifyFailure(listener);
                } else {
                    // A non-null authorization result is bound to the account on the server before
                    // the listener hears anything.
                    bindWechatAccount(context, data, listener);
                }
            }
        });
    }

    private static void bindWechatAccount(final Context context, final LoginInfo info,
                                          final WechatListener listener) {
        if (CommonUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        // The loading dialog is shown before the request and dismissed in both the error and
        // success branches.
        showLoading(context);

        BindingApi.INSTANCE.bindOther(info, new ResultCallback<String>() {
            @Override
            public void onError(String code, String msg) {
                dismissLoading();
                // Shows the server's message when there is one, otherwise a generic bind-failed
                // toast; the listener still receives the original message.
                if (!CommonUtils.isBlankOrNullText(msg)) {
                    ToastMessenger.show(msg);
                } else {
                    ToastMessenger.show("绑定失败");
                }
                notifyError(code, msg, listener);
            }

            @Override
            public void onSuccess(String data) {
                dismissLoading();
                ToastMessenger.show("绑定成功");

                notifyBound(info, listener);
            }
        });
    }


    private static void onBindResult(Context context, LoginInfo data, WechatListener listener){
    }


    /**
     * Clears the field only when the dialog was showing; any exception from the check or dismiss
     * is swallowed.
     */
    private static void dismissLoading() {
        try {
            if (!CommonUtils.isNullObject(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Unbinding uses the type "2" account name and open id currently held in UserSession, so the
     * session must already contain that info.
     */
    public static void unbindWechat(Context context, final WechatLoginListener listener) {
        if (CommonUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        showLoading(context);
        String accountName = UserSession.getInstance().getAccountNameByType("2");

        BindingApi.INSTANCE.unbindOther(accountName,
                UserSession.getInstance().getOpenIdByType("2"),
                new ResultCallback<String>() {
                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        notifyError(code, msg, listener);
                        if (!CommonUtils.isBlankOrNullText(msg)) {
                            ToastMessenger.show(msg);
                        } else {
                            ToastMessenger.show("解绑失败");
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        // Local type "2" info is removed only after the server confirms, and
                        // onInfoReceived(null) tells the listener that no account is bound now.
                        UserSession.getInstance().removeTypeTwoInfo();
                        notifyBound(null, listener);
                    }
                });
    }

    private static void notifyBound(LoginInfo info, WechatListener listener) {
        if (!CommonUtils.isNullObject(listener)) {
            listener.onInfoReceived(info);
        }
    }

    private static void notifyComplete(WechatActionListener listener) {
        if (!CommonUtils.isNullObject(listener)) {
            listener.onComplete();
        }
    }

    private static void notifyError(String code, String msg, WechatListener listener) {
        if (!CommonUtils.isNullObject(listener)) {
            listener.onFailure(code, msg);
        }
    }

    private static void notifyCancel(WechatListener listener) {
        if (!CommonUtils.isNullObject(listener)) {
            listener.onCancel();
        }
    }

    private static void notifyFailure(WechatListener listener) {
        notifyError("", "", listener);
    }


    /**
     * No dialog is shown unless the context resolves to an Activity that is not destroyed; in that
     * case the call quietly does nothing.
     */
    private static void showLoading(final Context context) {
        if (CommonUtils.isNullObject(context)) {
            return;
        }

        Activity activity = ActivityUtils.getActivityFromContext(context);
        if (CommonUtils.isNullObject(activity) || ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }

        // dismissLoading closes and forgets a showing dialog, so a new one is built for this
        // context; a dialog that exists but is not showing is kept and reused below.
        dismissLoading();
        try {
            if (CommonUtils.isNullObject(loadingDialog)) {
                loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
            }
            // Guards against calling show twice on the same dialog.
            if (loadingDialog.isShowing()) {
                return;
            }

            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Drops the dialog even when it is not showing, so the next showLoading builds a fresh one for
     * its own context.
     */
    public static void resetLoading() {
        dismissLoading();
        loadingDialog = null;
    }

    public interface WechatListener {

        /**
         * Receives the bound LoginInfo after a bind, or null after an unbind.
         */
        void onInfoReceived(LoginInfo info);

        void onFailure(String code, String msg);

        void onCancel();
    }

    public interface WechatActionListener extends WechatListener {

        /**
         * Signals that type "2" info was already present, so nothing was authorized or bound.
         */
        void onComplete();
    }

    /**
     * Adds no methods; unbindWechat takes this type and reports through the inherited
     * WechatListener callbacks.
     */
    public interface WechatLoginListener extends WechatListener {

    }
}
