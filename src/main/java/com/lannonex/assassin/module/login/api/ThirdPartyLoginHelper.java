/*
 * Runs the WeChat binding flows. loginWithBoundAccount fetches the user, and loginWithWechat then
 * reports onUnbound if UserManager already has a usertype "2" entry. Otherwise authorizeWechat
 * gets platform login info through PlatformLoginHelper, and bindWechatAccount sends it to
 * LoginApi.bindOther. unbindWechatAccount calls LoginApi.untieOther with the stored usertype "2"
 * account, and on success removes that entry locally. Outcomes reach the listener through notify
 * helpers that ignore null. Both network calls show one shared static LoadingDialog and hide it in
 * either callback.
 */
package com.lannonex.assassin.module.login.api;

import android.app.Activity;
import android.content.Context;

import com.gx.easttv.core.common.utils.ActivityUtils;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.toast.ToastUtils;
import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.LoadingDialog;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.login.platform.PlatformLoginHelper;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;

/**
 * 第三方平台相关
 *
 */
public class ThirdPartyLoginHelper {

    /**
     * One dialog shared by all flows. showLoading reuses it only when it exists but is not
     * showing; hideLoading dismisses a showing dialog and drops it.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Adds onUnbound, which loginWithWechat calls instead of starting authorization when a
     * usertype "2" entry already exists.
     */
    public interface WechatUnbindListener extends WechatLoginListener {
        /**
         * 已绑定微信
         * <p>
         * 调用该方法时，本次登陆流程走完，不应该再继续登陆流程。</p>
         */
        void onUnbound();
    }

    /**
     * Used by unbindWechatAccount; a successful unbind arrives as onSuccess(null).
     */
    public interface WechatUnbindCallback extends WechatLoginListener {
    }

    public interface WechatLoginListener {
        /**
         * 失败
         * <p>
         * 调用该方法时，本次登陆流程走完，不应该再继续登陆流程。
         *
         * @param code code 一般针对返回数据异常或者网络异常返回状态码值
         * @param msg  一般针对后台业务处理异常异常返回错误信息值
         */
        void onError(String code, String msg);

        /**
         * 微信授权并绑定成功，或者解绑成功（此时 loginInfo 为 null）
         *
         * @param loginInfo 微信登录授权成功数据
         */
        void onSuccess(LoginInfo loginInfo);

        /**
         * 取消
         * <p>
         * 调用该方法时，本次登陆流程走完，不应该再继续登陆流程。
         */
        void onCancel();
    }

    /**
     * 拉取用户信息后，进入微信授权绑定流程
     */
    public static void loginWithBoundAccount(Context context, WechatUnbindListener listener) {
        if (SystemUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        // A null user fails the flow. A request failure reports the error code and message to
        // the listener.
        LoginApi2.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (SystemUtils.isNullObject(user)) {
                    notifyFailure(listener);
                    return;
                }
                // The fetched user is only null-checked; loginWithWechat decides from what
                // UserManager already holds.
                loginWithWechat(context, listener);
            }

            @Override
            public void onFailure(String code, String msg) {
                notifyError(code, msg, listener);
            }
        });
    }

    /**
     * 已绑定微信时回调 onUnbound，否则发起微信授权并绑定
     */
    private static void loginWithWechat(Context context, WechatUnbindListener listener) {
        if (SystemUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        if (UserManager.getInstance().hasUserType("2")) {
            notifyUnbound(listener);
            return;
        }
        // Forwards each outcome to the caller. A successful bind travels back through
        // bindWechatAccount's notifyBound and reaches the caller as onSuccess with the same
        // LoginInfo.
        authorizeWechat(context, new WechatLoginListener() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                notifyBound(loginInfo,listener);
            }

            @Override
            public void onError(String code, String msg) {
                notifyError(code, msg, listener);
            }

            @Override
            public void onCancel() {
                notifyCancel(listener);
            }
        });

    }

    /**
     * 微信授权登陆
     *
     * <p>授权成功后绑定微信账号。</p>
     */
    public static void authorizeWechat(Context context, WechatLoginListener listener) {
        if (SystemUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }

        // 2：微信
        if (!ThirdPlatformManager.isInstalled(2, context)) {
            notifyFailure(listener);
            ToastUtils.show("请先安装微信客户端");
            return;
        }

        // Error and cancel toasts for authorization are shown here, while bind results toast in
        // bindWechatAccount, so each outcome shows a single message.
        PlatformLoginHelper.loginWithPlatform(context, 2, new PlatformLoginHelper.PlatformAuthCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // A null LoginInfo fails here, so bindOther is never called with null.
                if (SystemUtils.isNullObject(loginInfo)) {
                    notifyFailure(listener);
                    return;
                }
                bindWechatAccount(context, loginInfo, listener);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show("微信授权失败,请稍后重试");
                // The int code becomes a string; for example, the -1 that PlatformLoginHelper
                // sends for an exception arrives as "-1".
                notifyError(code + "", msg, listener);
            }

            @Override
            public void onCancel() {
                ToastUtils.show("您已取消微信登录授权");
                notifyCancel(listener);
            }
        });
    }

    /**
     * 绑定微信账号
     */
    private static void bindWechatAccount(Context context, LoginInfo loginInfo, WechatLoginListener listener) {
        if (SystemUtils.isNullObject(context)) {
            notifyFailure(listener);
            return;
        }
        // The loading dialog covers the bindOther request and is hidden in both callbacks before
        // any toast.
        showLoading(context);
        LoginApi.instance.bindOther(loginInfo, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("绑定成功");
                notifyBound(loginInfo, listener);
            }

            @Override
            public void onFailure(String code, String msg) {
                hideLoading();
                // The server message is shown when non-empty; otherwise a generic bind-failed text
                // appears.
                if (!SystemUtils.isStringNullOrEmpty(msg)) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("绑定失败");
                }
                notifyError(code, msg, listener);
            }
        });
    }

    /**
     * 解绑微信账号
     */
    public static void unbindWechatAccount(Context context, WechatUnbindCallback callback) {
        if (SystemUtils.isNullObject(context)) {
            notifyFailure(callback);
            return;
        }
        showLoading(context);
        // Account name and openid are read from the stored usertype "2" entry, so that entry must
        // still be in UserManager when this runs.
        LoginApi.instance.untieOther(UserManager.getInstance().getAccountNameByType("2"),
                UserManager.getInstance().getOpenidByType("2"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                // The local entry is removed only after the server confirms, so a failed unbind
                // leaves the local state untouched.
                UserManager.getInstance().removeInfoType2();
                notifyBound(null, callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                hideLoading();
                notifyError(code, msg, callback);
                if (!SystemUtils.isStringNullOrEmpty(msg)) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("解绑失败");
                }
            }
        });
    }

    private static void bindResultNoop(Context context, LoginInfo loginInfo, WechatLoginListener listener) {

    }

    private static void notifyFailure(WechatLoginListener listener) {
        notifyError("", "", listener);
    }

    private static void notifyError(String code, String msg, WechatLoginListener listener) {
        if (SystemUtils.isNullObject(listener)) {
            return;
        }
        listener.onError(code, msg);
    }

    private static void notifyBound(LoginInfo loginInfo, WechatLoginListener listener) {
        if (SystemUtils.isNullObject(listener)) {
            return;
        }
        listener.onSuccess(loginInfo);
    }

    private static void notifyCancel(WechatLoginListener listener) {
        if (SystemUtils.isNullObject(listener)) {
            return;
        }
        listener.onCancel();
    }

    private static void notifyUnbound(WechatUnbindListener listener) {
        if (SystemUtils.isNullObject(listener)) {
            return;
        }
        listener.onUnbound();
    }

    /**
     * Shows nothing unless the context resolves to an Activity that is not finishing. Any
     * exception while creating or showing the dialog is swallowed, so the flow continues without
     * it.
     */
    private static void showLoading(Context context) {
        if (SystemUtils.isNullObject(context)) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (SystemUtils.isNullObject(activity)) {
            return;
        }
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        hideLoading();
        try {
            if (SystemUtils.isNullObject(loadingDialog)) {
                loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Only a showing dialog is dismissed and nulled; one that exists but is hidden stays for
     * reuse.
     */
    private static void hideLoading() {
        try {
            if (!SystemUtils.isNullObject(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops the dialog even when it is not showing, so the static field keeps no dialog built on
     * an old context.
     */
    public static void releaseLoading(){
        hideLoading();
        loadingDialog=null;
    }
}
