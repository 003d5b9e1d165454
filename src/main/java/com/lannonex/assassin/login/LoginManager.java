/*
 * Coordinates every login flow through a lazily created singleton. The one-click, password and
 * third-party flows call LoginApi and route the reply through a per-call ResultCallback class in
 * this package. That class closes the shared loading dialog and, via verifyThenInvoke, may ask the
 * user to confirm clearing the guest account before UserSession.login, bindPushAlias and
 * notifySuccess run. Device flows log in directly from their inner callbacks. One LoadingDialog is
 * held at a time, and notifyError and notifySuccess drop results when the caller's callback is
 * null.
 */
package com.lannonex.assassin.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvolix.oclogin.AuthResultListener;
import com.norvolix.oclogin.LoginCallbackHolder;
import com.renveza.common.AppContext;
import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.DialogHelper;
import com.lannonex.assassin.common.dialog.LoadingDialog;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.login.presenter.LoginHelper;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.ui.GuardedCallback;
import com.lannonex.assassin.util.AppIdentity;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;
import com.xm.xmantiaddiction.XMAntiAddictionManager;

import app.util.ActivityUtils;
import base.core.app.android.common.util.log.AppLogger;
import base.core.app.android.common.util.text.TextChecks;
import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.login.ThirdLoginListener;
import net.jalvavan.easttv.thirdplatform.login.ThirdLoginResult;
import net.jalvavan.easttv.thirdplatform.login.info.ThirdUserInfo;

/**
 * 统一登录管理器
 *
 * <h3>支持的登录方式：</h3>
 * <ul>
 *   <li>一键登录 - {@link #oneKeyLogin(Activity, LoginCallback)}</li>
 *   <li>手机号登录 - {@link #loginWithPassword(Context, String, String, LoginCallback)}</li>
 *   <li>微信登录 - {@link #loginWithWeChat(Context, LoginCallback)}</li>
 *   <li>设备登录 - {@link #fetchUser(LoginCallback)}</li>
 * </ul>
 *
 * <h3>使用示例：</h3>
 * <pre>{@code
 * LoginManager.getInstance().oneKeyLogin(activity, new LoginManager.LoginCallback<User>() {
 *     @Override
 *     public void onSuccess2(User user) {
 *         // 登录成功
 *     }
 *
 *     @Override
 *     public void onError(String errorMsg) {
 *         // 登录失败
 *     }
 * });
 * }</pre>
 */
public class LoginManager {

    private static final String TAG = "LoginManager";


    /**
     * Set by getInstance on first use; no method here resets it.
     */
    private static LoginManager instance;

    private boolean loginInProgress = false;

    /**
     * Shared by all flows; dismissLoadingDialog nulls it only if it was showing, otherwise
     * showLoading reuses the existing instance.
     */
    private LoadingDialog loadingDialog;

    private boolean cancelled = false;

    private LoginManager() {
    }

    /**
     * Package-private so the result callbacks can close the dialog; any exception from isShowing
     * or dismiss is swallowed and leaves the field unchanged.
     */
    final void dismissLoadingDialog() {
        try {
            if (!DeviceUtils.isNull(loadingDialog)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 获取单例实例
     */
    public static LoginManager getInstance() {

       // Double-checked creation: the outer check skips the lock after the first call, and the
       // inner check stops two threads that both saw null from building two instances.
       if(instance == null){
           synchronized (LoginManager.class){
               if(instance == null){
                   instance = new  LoginManager();
               }
           }
       }
        return instance;
    }


    /**
     * 刷新当前用户信息（内部通过设备登录接口）
     *
     * @param callback 登录回调
     */
    public void refreshUser(LoginCallback<User> callback) {
        // Uses the device registration endpoint; on success the user is logged in with the value
        // "0", saved, push-bound, and only then is the caller notified. Only errorMsg, not the
        // code, reaches the caller on failure.
        LoginApi.getInstance().registerDevice(new ResultCallback<User>() {
            @Override
            public void onSuccess(User object) {
                UserSession.getInstance().login(object, "0");
                UserSession.getInstance().saveUser(object);
                bindPushAlias(object);
                notifySuccess(callback, object);
            }

            @Override
            public void onError(String code, String errorMsg) {
                notifyError(callback, errorMsg);
            }

        });
    }

    /**
     * Shows the dialog only when the context resolves to a live Activity; otherwise it returns
     * silently and the calling flow still sends its request.
     */
    private void showLoading(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (DeviceUtils.isNull(activity) || ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        // A dialog still showing from a previous flow is closed first; one not showing stays in
        // the field and is reused below.
        dismissLoadingDialog();
        try {
            if (DeviceUtils.isNull(loadingDialog)) {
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
     * Caller-facing result interface; onSuccess2 receives a User or a LoginInfo depending on the
     * flow, and onError receives a message that may be empty, a plain code or a code-prefixed
     * string.
     */
    public static interface LoginCallback<T> {
        /**
         * 登录成功回调
         *
         * @param data 用户数据或登录信息
         */
        void onSuccess2(T data);
        void onError(String errorMsg);
    }

    private void ensureInitialized() {

    }

    /**
     * Outcome of verifyThenInvoke: onSuccess means the login may be committed, onError means the
     * user cancelled or the device deletion failed.
     */
    public static interface ActionCallback {
        void onSuccess();

        void onError();
    }

    /**
     * 预准备一键登录
     *
     * @param context 上下文
     */
    public void prepareOneKeyLogin(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }

        // The passed context only gates the call; preparation always uses the application object
        // and AppIdentity.getCleanQid().
        LoginCallbackHolder.getInstance().prepare(AppContext.getApplication(), AppIdentity.getCleanQid());
    }


    /**
     * 获取用户信息（内部处理设备登录）
     *
     * @param callback 登录回调
     */
    public void fetchUser(LoginCallback<User> callback) {
        // Same steps as refreshUser but against loginByDeviceV2; LoginChecker calls this to
        // refresh a guest user.
        LoginApi.getInstance().loginByDeviceV2(new ResultCallback<User>() {
            @Override
            public void onSuccess(User object) {
                UserSession.getInstance().login(object, "0");
                UserSession.getInstance().saveUser(object);
                bindPushAlias(object);
                notifySuccess(callback, object);
            }

            @Override
            public void onError(String code, String errorMsg) {
                notifyError(callback, errorMsg);
            }

        });
    }


    /**
     * Runs LoginHelper.login with platform 2 and maps its three outcomes onto LoginCallback;
     * cancel also shows a toast, and every failure reports an empty message.
     */
    private void requestWeChatAuth(Context context, LoginCallback<LoginInfo> callback){
        if (DeviceUtils.isNull(context)) {
            notifyError(callback, "");
            return;
        }
        LoginHelper.login(context, 2, new LoginHelper.LoginCallback<LoginInfo>() {
            @Override
            public void onCancel() {
                ToastMessenger.show("您已取消微信登录授权");
                notifyError(callback, "");
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                notifyError(callback, "");
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (DeviceUtils.isNull(loginInfo)) {
                    notifyError(callback, "");
                    return;
                }
                notifySuccess(callback, loginInfo);

            }
        });
    }


    /**
     * 微信登录
     *
     * @param context Activity 上下文
     * @param callback  登录回调
     */
    public void loginWithWeChat(Context context, @Nullable LoginCallback<User> callback) {
        if (DeviceUtils.isNull(context)) {
            notifyError(callback, "");
            return;
        }

        // The platform client must be installed before authorization is requested; this error is
        // both toasted and passed to the caller.
        if(!ThirdPlatformManager.isInstalled(2, context)){
            notifyError(callback,"请先安装微信客户端");
            ToastMessenger.show("请先安装微信客户端");
            return;
        }
        requestWeChatAuth(context, new LoginCallback<LoginInfo>() {
            @Override
            public void onSuccess2(LoginInfo loginInfo) {
               // The authorization data is then exchanged for an app user by loginWithInfo.
               loginWithInfo(context,loginInfo,callback);
            }

            @Override
            public void onError(String error) {
                // The inner error text is dropped; the caller always gets an empty message from
                // this branch.
                notifyError(callback, "");
            }
        });
    }

    /**
     * The loading dialog appears only after authorization succeeds; UserLoginCallback handles the
     * server reply and closes it.
     */
    private void loginWithInfo(Context context, LoginInfo loginInfo, LoginCallback<User> callback) {
        if (DeviceUtils.isNull(context) || DeviceUtils.isNull(loginInfo)) {
            notifyError(callback,"");
            return;
        }
        showLoading(context);
        LoginApi.getInstance().loginByThirdParty("2", loginInfo, new UserLoginCallback(this,callback,context));
    }

    /**
     * 为登录用户绑定推送别名
     * @param user
     */
    void bindPushAlias(User user) {
        // Users with a null or blank getAccid are skipped without any error.
        if (DeviceUtils.isNull(user)) return;
        if (DeviceUtils.isBlankOrNull(user.getAccid())) return;
        AppPushManager.bindAlias(AppContext.getContext(), user.getAccid());
    }

    /**
     * 手机号密码登录
     *
     * @param phone    手机号
     * @param pwd      密码
     * @param callback 登录回调
     */
    public void loginWithPassword(Context context, String phone, String pwd, @NonNull LoginCallback<User> callback) {
        // A missing context, phone or password fails at once with an empty message, before any
        // dialog or request.
        if (DeviceUtils.isNull(context) || TextChecks.isEmptyText(phone) || TextChecks.isEmptyText(pwd)) {
            notifyError(callback, "");
            return;
        }
        showLoading(context);
        LoginApi.getInstance().loginByMobile(phone, pwd, new PhoneLoginCallback(this,callback,context));
    }

    /**
     * A finished activity skips the dialog and calls onCancel, which verifyThenInvoke turns into
     * ActionCallback.onError.
     */
    private void showGuestWarning(Context context, DialogHelper.DialogCallback callback) {
        if (ActivityUtils.isActivityFinished(context)) {
            if(!DeviceUtils.isNull(callback)){
                callback.onCancel("");
            }
            return;
        }
        String confirmText = "登录后本机器中的“游客”账号信息将被清除是否继续？";
        DialogHelper.showConfirm(context, confirmText, "", callback).show();

    }

    /**
     * Always opens the default login page on failure; a null activity returns without ever calling
     * the callback.
     */
    public void oneKeyLogin(Activity activity, LoginCallback<User> callback) {
        if (DeviceUtils.isNull(activity)) {
            return;
        }
        oneKeyLoginWithFallback(activity, true, callback);
    }

    /**
     * 一键登录（综合处理）
     *
     * @param activity            Activity 上下文
     * @param callback            登录回调
     * @param openLoginOnFailure 失败是否打开登录页
     */
    public void oneKeyLoginWithFallback(Activity activity, boolean openLoginOnFailure, LoginCallback<User> callback) {
        if (DeviceUtils.isNull(activity)) {
            return;
        }
        loginOneKey(activity, openLoginOnFailure, callback);
    }


    /**
     * 使用授权码登录
     *
     * @param context             上下文
     * @param callback            登录回调
     * @param oneCode             授权码
     * @param shouldOpenLogin 失败是否打开登录页
     */
    private void loginWithCode(Context context, LoginCallback<User> callback, String oneCode, String platform, boolean shouldOpenLogin) {
        // The platform argument carries the open id from LoginCallbackHolder, and
        // CodeLoginCallback keeps shouldOpenLogin so later failures can open the login page.
        LoginApi.getInstance().oneClickLogin(oneCode,platform, new CodeLoginCallback(this,callback,context,shouldOpenLogin));
    }


    private void loginOneKey(Activity activity, boolean shouldOpenLogin, LoginCallback<User> callback) {
        // The dialog is shown before authorization and is closed only by CodeLoginCallback or by
        // the cancel and failure branches below.
        showLoading(activity);
        LoginCallbackHolder.getInstance().authorize(activity, new AuthResultListener() {
            @Override
            public void onSuccess() {
                // Token and open id are read from the holder at the moment authorization succeeds.
                loginWithCode(activity, callback, LoginCallbackHolder.getInstance().getToken(),LoginCallbackHolder.getInstance().getOpenId(), shouldOpenLogin);
            }

            @Override
            public void onCancel() {
                // Cancel reports the fixed message "otherWayLogin" and, when allowed, opens the
                // default login page before the dialog is closed.
                AppLogger.logError("LoginManageronOtherWayLogin");
                if (shouldOpenLogin) {
                    Navigator.openLoginDefault(activity);
                }
                dismissLoadingDialog();
                notifyError(callback, "otherWayLogin");
            }

            @Override
            public void onFailed(int errorCode) {
                dismissLoadingDialog();
                // Error code -20301 suppresses the toast and the login page; every code still
                // reaches the caller as "code:", e.g. 1001 gives "1001:".
                if (errorCode != -20301) {
                    com.renveza.common.toast.ToastMessenger.show("一键登录失败");
                    if (shouldOpenLogin) {
                        Navigator.openLoginDefault(activity);
                    }
                }
                notifyError(callback,  errorCode + ":");
            }
        });
    }


    /**
     * Shared failure exit; with a null callback the result is silently dropped.
     */
    void notifyError(LoginCallback callback, String errorMsg) {
        if(DeviceUtils.isNull(callback)){
            return;
        }
        callback.onError(errorMsg);
    }

    <T> void notifySuccess(LoginCallback<T> callback, T result) {
        ensureInitialized();
        // As in notifyError, a null callback drops the result.
        if(DeviceUtils.isNull(callback)){
            return;
        }
        callback.onSuccess2(result);
    }

    /**
     * 登出
     */
    public void logout() {
        // The anti-addiction manager is told before the server request, and the local session is
        // cleared on both success and error, so the user is logged out locally even when the
        // request fails; the same toast shows in both cases.
        XMAntiAddictionManager.getInstance().onLogout();
        LoginApi.getInstance().logout(new ResultCallback<String>() {
            @Override
            public void onSuccess(String object) {
                ToastMessenger.show("退出登录成功");
                UserSession.getInstance().logout();
            }

            @Override
            public void onError(String code, String errorMsg) {
                ToastMessenger.show("退出登录成功");
                //容错
                UserSession.getInstance().logout();
            }
        });
    }

    /**
     * Only obtains the open id from platform 2 and touches neither LoginApi nor UserSession.
     * GuardedCallback.notify without a value signals a null context, a failure, a cancel, or a
     * missing result, user info or open id; notifyWithValue delivers the open id.
     */
    public static void loginWithThirdParty(Context context, GuardedCallback<String, String> callback) {
        if(DeviceUtils.isNull(context)){
            GuardedCallback.notify(callback);
            return;
        }
        ThirdPlatformManager.login(context, 2, false, true, new ThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginResult result) {
                AppLogger.logDebug("LoginUtil--loginSuccess>>"+result);
                // The platform manager is released on every outcome before the callback runs.
                ThirdPlatformManager.release();

                if(DeviceUtils.isNull(result)){
                    GuardedCallback.notify(callback);
                    return;
                }
                ThirdUserInfo userInfo = result.getUserInfo();
                if(DeviceUtils.isNull(userInfo) || DeviceUtils.isBlankOrNull(userInfo.getOpenId())){
                    GuardedCallback.notify(callback);
                    return;
                }
                GuardedCallback.notifyWithValue(callback,userInfo.getOpenId());
            }

            @Override
            public void onFailure(Exception exception) {
                AppLogger.logDebug("LoginUtil--loginFailure>>"+exception);
                ThirdPlatformManager.release();
                GuardedCallback.notify(callback);
            }

            @Override
            public void onCancel() {
                AppLogger.logDebug("LoginUtil--loginCancel");
                ThirdPlatformManager.release();
                GuardedCallback.notify(callback);
            }
        });

    }

    /**
     * 需要确认时先提示清除游客账号，确认后删除设备账号再回调；否则直接回调成功
     */
    void verifyThenInvoke(Context context, boolean checkol, String deviceId, ActionCallback callback) {
        // The dialog appears only when confirmation is needed and deviceId is non-blank; callers
        // pass "1" or "2". Confirm deletes the device entry and maps its result to onSuccess or
        // onError, and cancel maps to onError. Otherwise onSuccess runs at once, e.g. checkol
        // false skips the dialog entirely.
        if (checkol&&!DeviceUtils.isBlankOrNull(deviceId)) {
            showGuestWarning(context, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(String content) {
                    LoginApi.getInstance().deleteDevice(deviceId, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            if(!DeviceUtils.isNull(callback)){
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(String code, String errorMsg) {
                            if(!DeviceUtils.isNull(callback)){
                                callback.onError();
                            }
                        }
                    });
                }

                @Override
                public void onCancel(String content) {
                    if(!DeviceUtils.isNull(callback)){
                        callback.onError();
                    }
                }
            });
        } else {
            if(!DeviceUtils.isNull(callback)){
                callback.onSuccess();
            }
        }
    }

    /**
     * 重置登录管理器
     */
    public void reset() {
        // Nulls the field even when the dialog was not showing, which dismissLoadingDialog alone
        // does not do.
        dismissLoadingDialog();
        loadingDialog = null;
    }
}
