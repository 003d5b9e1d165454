/*
 * Runs the steps after login: fetch the user through LoginApi2, store it in UserManager, then
 * branch on whether the stored user has an info entry with usertype "1". With such an entry the
 * flow completes. Without one it opens a bind-phone page or fails. loginAndEnter and loginAndRoute
 * differ only when there is no such entry and oneTap is true: the first waits for the bind page's
 * result through a one-shot Plugin, while the second opens the default bind page and returns
 * without notifying. loginWithToken calls LoginApi.bindMobile directly. Each outcome goes through
 * notify helpers that ignore a null listener.
 */
package com.lannonex.assassin.module.login.api;

import android.app.Activity;
import android.content.Context;

import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.common.plugin.PluginManager;
import com.lannonex.assassin.common.plugin.base.Plugin;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.StringUtils2;

import java.util.List;

public class LoginHelper {

    /**
     * In loginAndEnter the listener ends with onComplete when a usertype "1" entry exists,
     * onSuccess when the bind page reports an action, or onFailure with empty code and msg.
     */
    public interface LoginCompleteListener extends LoginResultListener {
        void onComplete();
    }

    public interface LoginResultListener {
        /**
         * 失败
         * <p>
         * 调用该方法时，本次登陆流程走完，不应该再继续登陆流程。
         *
         * @param code code 一般针对返回数据异常或者网络异常返回状态码值
         * @param msg  一般针对后台业务处理异常异常返回错误信息值
         */
        void onFailure(String code, String msg);

        /**
         * 成功
         * <p>
         * 调用该方法时，本次登陆流程走完，不应该再继续登陆流程。</p>
         */
        void onSuccess();

        /**
         * 取消
         * <p>
         * 调用该方法时，本次登陆流程走完，不应该再继续登陆流程。
         */
        void onCancel();

    }

    public interface UserInfoCallback {
        /**
         * 获取到用户信息
         */
        void onSuccess();

        /**
         * 获取用户信息失败
         *
         * @param errorMsg 错误信息
         */
        void onError(String errorMsg);
    }

    /**
     * 拉取用户信息
     *
     * <p>已绑定手机号时回调 onComplete；未绑定时，oneTap 为 true 则进入绑定手机页面，为 false 则回调失败。</p>
     */
    public static void loginAndEnter(Context context, boolean oneTap, LoginCompleteListener listener) {
        // A null context fails before any request is made.
        if (AppUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        LoginApi2.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // A successful response that carries no user counts as a failure.
                if (AppUtils.isNull(user)) {
                    notifyFailure(listener);
                    return;
                }
                // Must come before routing, because hasPhoneBinding reads the user back from
                // UserManager, not from this response.
                UserManager.getInstance().updateUserInfo(user);
                routeAfterLogin(context, oneTap, listener);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The server code and msg are not passed on; the listener gets empty strings.
                notifyFailure(listener);
            }
        });
    }

    /**
     * Branches in this order: a usertype "1" entry gives onComplete; without one, oneTap opens the
     * bind page through loginByOneTapAuth, and otherwise the flow fails.
     */
    private static void routeAfterLogin(Context context, boolean oneTap, LoginCompleteListener listener) {
        if (AppUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        if (hasPhoneBinding()) {
            notifyLoggedIn(listener);
            return;
        }

        if (oneTap) {
            loginByOneTapAuth(context, listener);
            return;
        }

        notifyFailure(listener);
    }

    /**
     * Opens the bind-phone page and waits for its outcome through a Plugin: an action from the
     * page maps to onSuccess, and a pause maps to onFailure.
     */
    public static void loginByOneTapAuth(Context context, LoginCompleteListener listener) {
        if (AppUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }
        // 页面结果通过注册的 Plugin 回调，回调后即注销
        Plugin plugin = new Plugin() {
            @Override
            public void onAction(Activity activity, String action, String data) {
                // Unregistering before notifying makes the plugin one-shot, so it cannot report
                // the same flow twice.
                PluginManager.getInstance().unregister(this);
                notifySuccess(listener);
            }

            @Override
            public void onPause(Activity activity) {
                PluginManager.getInstance().unregister(this);
                notifyFailure(listener);
            }
        };
        // The key is handed to the page so the page can reach this plugin, and registration
        // happens before the page opens so a result cannot arrive with nothing registered.
        String key = PluginManager.pluginKey(plugin);
        PluginManager.getInstance().unregister(plugin);
        PluginManager.getInstance().registerNamed(key, plugin);
        Navigator.openBindPhone(context, key);
    }

    /**
     * Reduces the response to success or error. A null user gives onError with an empty message,
     * and a request failure passes the server msg but drops the code. This method does not call
     * UserManager.updateUserInfo.
     */
    public static void fetchUserInfo(UserInfoCallback callback) {

        LoginApi2.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // With a null callback the response is dropped; LoginApi2 has already stored the
                // user in UserManager.
                if (AppUtils.isNull(callback)) {
                    return;
                }
                if (AppUtils.isNull(user)) {
                    callback.onError("");
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (AppUtils.isNull(callback)) {
                    return;
                }
                callback.onError(msg);
            }
        });
    }

    /**
     * 拉取用户信息
     *
     * <p>已绑定手机号时回调 onComplete；未绑定时，oneTap 为 true 则打开默认的绑定手机页面（不回调 listener），为 false 则回调失败。</p>
     */
    public static void loginAndRoute(Context context, boolean oneTap, LoginCompleteListener listener) {
        if (AppUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        LoginApi2.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (AppUtils.isNull(user)) {
                    notifyFailure(listener);
                    return;
                }
                UserManager.getInstance().updateUserInfo(user);
                routeAfterCarrierLogin(context, oneTap, listener);
            }

            @Override
            public void onFailure(String code, String msg) {
                notifyFailure(listener);
            }
        });
    }

    /**
     * Differs from routeAfterLogin only when oneTap is true and there is no usertype "1" entry: it
     * opens the default bind page and returns without calling the listener.
     */
    private static void routeAfterCarrierLogin(Context context, boolean oneTap, LoginCompleteListener listener) {
        if (AppUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        if (hasPhoneBinding()) {
            notifyLoggedIn(listener);
            return;
        }

        if (oneTap) {
            dismissAuthPage(context);
            return;
        }

        notifyFailure(listener);
    }

    /**
     * True only when UserManager's current user has a non-null info entry whose usertype equals
     * "1". Example: entries with usertype "2" then "1" give true on the second; only "2" gives
     * false. A null user or an empty info list gives false.
     */
    private static boolean hasPhoneBinding() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return false;
        }

        List<User.InfoBean> infoBeans = currentUser.getInfo();
        if (AppUtils.isEmpty(infoBeans)) {
            return false;
        }

        for (User.InfoBean infoBean : infoBeans) {
            if (infoBean == null) {
                continue;
            }
            if (StringUtils2.isEqual((CharSequence) infoBean.getUsertype(), (CharSequence) "1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开默认的绑定手机页面
     */
    public static void dismissAuthPage(Context context) {
        if (AppUtils.isNull(context)) {
            return;
        }
        Navigator.openBindPhoneDefault(context);
    }

    /**
     * 使用 loginToken 与 accessToken 绑定手机号
     */
    public static void loginWithToken(Context context, String loginToken, String accessToken, LoginResultListener listener) {
        if (AppUtils.isNull(context)
                || AppUtils.isInvalidString(loginToken)
                || AppUtils.isInvalidString(accessToken)) {
            notifyFailure(listener);
            return;
        }
        LoginApi.instance.bindMobile(loginToken, accessToken, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                notifySuccess(listener);
            }

            @Override
            public void onFailure(String code, String msg) {
                notifyError(code, msg, listener);
            }
        });
    }

    /**
     * Failures raised locally, not by the server, report empty code and msg.
     */
    private static void notifyFailure(LoginResultListener listener) {
        notifyError("", "", listener);
    }

    private static void notifyError(String code, String msg, LoginResultListener listener) {
        // Every notify helper returns early on a null listener, so each public entry point accepts
        // null.
        if (AppUtils.isNull(listener)) {
            return;
        }
        listener.onFailure(code, msg);
    }

    private static void notifySuccess(LoginResultListener listener) {
        if (AppUtils.isNull(listener)) {
            return;
        }
        listener.onSuccess();
    }

    private static void notifyCancel(LoginResultListener listener) {
        if (AppUtils.isNull(listener)) {
            return;
        }
        listener.onCancel();
    }

    private static void notifyLoggedIn(LoginCompleteListener listener) {
        if (AppUtils.isNull(listener)) {
            return;
        }
        listener.onComplete();
    }
}
