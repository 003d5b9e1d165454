/*
 * Decides how a login should proceed by first refreshing the user through LoginApi.fetchUserInfo
 * and then checking whether the session user has an info entry with usertype "1". If such an entry
 * exists, the listener gets onComplete; otherwise the bind-phone screen is opened when the caller
 * allows it, or the listener gets a failure. startLoginActivity registers an
 * ActivityLifecycleManager listener under a key and passes that key to the bind-phone screen, so
 * the screen's outcome reaches the caller. Results go out through private notify helpers that skip
 * null listeners, and failures raised here carry an empty code and message.
 */
package com.lannonex.assassin.login;

import android.app.Activity;
import android.content.Context;

import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.feature.login.api.BindingApi;
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager;
import com.lannonex.assassin.lifecycle.listener.ActivityLifecycleListener;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.StringUtils;

import java.util.List;

/**
 * 负责处理登录流程。
 */
public class LoginFlow {

    /**
     * 刷新用户信息后继续登录流程。
     *
     * @param context 上下文
     */
    public static void loginIfNeeded(final Context context, final boolean startLoginActivity,
                                     final LoginActionListener listener) {
        // A null context fails immediately, before any network request.
        if (DeviceUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        // fetchUserInfo already writes the user into UserSession, so hasBoundAccount works on
        // freshly fetched data.
        LoginApi.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                notifyFailure(listener);
            }

            @Override
            public void onSuccess(User user) {
                if (DeviceUtils.isNull(user)) {
                    notifyFailure(listener);
                } else {
                    UserSession.getInstance().updateInfo(user);
                    // Continues with loginWithFallback, whose unbound branch opens the bind-phone
                    // page without reporting back to the listener.
                    loginWithFallback(context, startLoginActivity, listener);
                }
            }
        });

    }

    /**
     * Performs the same refresh as loginIfNeeded, but continues with tryAutoLogin, which tracks
     * the opened screen and reports its outcome.
     */
    public static void refreshAndLogin(final Context context, final boolean startLoginActivity,
                                       final LoginActionListener listener) {
        if (DeviceUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        LoginApi.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                notifyFailure(listener);
            }

            @Override
            public void onSuccess(User user) {
                if (DeviceUtils.isNull(user)) {
                    notifyFailure(listener);
                } else {
                    UserSession.getInstance().updateInfo(user);
                    tryAutoLogin(context, startLoginActivity, listener);
                }
            }
        });
    }

    /**
     * Unlike loginWithFallback, the unbound case with startLoginActivity true goes through
     * startLoginActivity, so the listener later gets a success or failure from the screen.
     */
    private static void tryAutoLogin(Context context, boolean startLoginActivity,
                                     LoginActionListener listener) {
        if (DeviceUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        if (hasBoundAccount()) {
            notifyComplete(listener);
        } else if (startLoginActivity) {
            startLoginActivity(context, listener);
        } else {
            notifyFailure(listener);
        }
    }

    /**
     * Scans the session user's info list for any entry whose usertype is "1": entries with
     * usertypes "2" and "1" give true, while a null user, an empty list or only null entries give
     * false.
     */
    private static boolean hasBoundAccount() {
        User user = UserSession.getInstance().getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return false;
        }
        List<User.InfoBean> infoList = user.getInfo();

        if (DeviceUtils.isEmptyCollection(infoList)) {
            return false;
        }
        for (User.InfoBean data : infoList) {
            if (data != null && StringUtils.isSameText(data.getUsertype(), "1")) {
                return true;
            }
        }

        return false;
    }

    /**
     * When startLoginActivity is true and no usertype "1" entry exists, the page is opened and the
     * listener is not notified at all in that branch.
     */
    private static void loginWithFallback(Context context, final boolean startLoginActivity,
                                          final LoginActionListener listener) {
        if (DeviceUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        if (hasBoundAccount()) {
            notifyComplete(listener);
        } else if (startLoginActivity) {
            showLoginPage(context);
        } else {
            notifyFailure(listener);
        }
    }

    /**
     * Opens the default bind-phone page with no key, so no lifecycle listener learns the result.
     */
    public static void showLoginPage(final Context context){
        if (DeviceUtils.isNull(context)){
            return;
        }

        Navigator.openBindPhoneDefault(context);
    }

    /**
     * Reports the outcome of the bind-phone screen through ActivityLifecycleManager rather than a
     * return value.
     */
    public static void startLoginActivity(final Context context,
                                          final LoginActionListener listener) {
        if (DeviceUtils.isNull(context)) {
            notifyFailure(listener);
            return;
        }

        final ActivityLifecycleListener activityLifecycleListener = new ActivityLifecycleListener() {
            @Override
            public void onEvent(Activity activity, String key, String event) {
                // Any event is treated as success, whatever its key or name; the listener removes
                // itself first so later lifecycle callbacks cannot notify the caller a second
                // time.
                ActivityLifecycleManager.getInstance().removeListener(this);
                notifySuccess(listener);
            }

            @Override
            public void onDetach(Activity activity) {
                // Detaching before any event counts as failure, and the listener likewise
                // unregisters itself.
                ActivityLifecycleManager.getInstance().removeListener(this);
                notifyFailure(listener);
            }
        };

        // The key is derived from this listener and also handed to openBindPhone, which links the
        // opened screen to the listener stored under that key.
        String key = ActivityLifecycleManager.keyOf(activityLifecycleListener);
        ActivityLifecycleManager.getInstance().removeListener(activityLifecycleListener);
        ActivityLifecycleManager.getInstance().putListener(key, activityLifecycleListener);

        Navigator.openBindPhone(context, key);
    }

    /**
     * Reports only whether the user fetch produced a non-null User; no navigation or session check
     * follows.
     */
    public static void checkLoginState(final LoginResultListener resultListener){
        LoginApi.getInstance().fetchUserInfo(new ResultCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                resultListener.onError(msg);
            }

            @Override
            public void onSuccess(User user) {
                if (DeviceUtils.isNull(resultListener)){
                    return;
                }

                // A null User is reported as an error with an empty message.
                if (DeviceUtils.isNull(user)){
                    resultListener.onError("");
                }else {
                    resultListener.onSuccess();
                }
            }
        });
    }


    /**
     * Completes a mobile login by binding the number through BindingApi.bindMobile, not
     * LoginApi.loginByMobile; a null context or a blank mobile or code fails before any request.
     */
    public static void loginWithMobile(final Context context, String mobile, String verifyCode,
                                       final LoginListener listener) {
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankOrNull(mobile) || DeviceUtils.isBlankOrNull(verifyCode)) {
            notifyFailure(listener);
            return;
        }

        BindingApi.INSTANCE.bindMobile(mobile, verifyCode, new ResultCallback<String>() {
            @Override
            public void onError(String code, String msg) {
                notifyError(code, msg, listener);
            }

            @Override
            public void onSuccess(String data) {
                // The bind response data is ignored, and any success is passed on as a login
                // success.
                notifySuccess(listener);
            }
        });
    }

    private static void notifySuccess(LoginListener listener) {
        if (!DeviceUtils.isNull(listener)) {
            listener.onSuccess();
        }
    }

    private static void notifyError(String code, String msg, LoginListener listener) {
        if (!DeviceUtils.isNull(listener)) {
            listener.onFailure(code, msg);
        }
    }

    private static void notifyComplete(LoginActionListener listener) {
        if (!DeviceUtils.isNull(listener)) {
            listener.onComplete();
        }
    }

    private static void notifyCancel(LoginListener listener) {
        if (!DeviceUtils.isNull(listener)) {
            listener.onCancel();
        }
    }

    /**
     * Takes LoginListener, so the same helper serves LoginActionListener callers, always with an
     * empty code and message.
     */
    private static void notifyFailure(LoginListener listener) {
        notifyError("", "", listener);
    }


    /**
     * Result contract for the mobile and bind-phone flows.
     */
    public interface LoginListener {

        void onSuccess();

        void onFailure(String code, String msg);

        void onCancel();
    }

    public interface LoginActionListener extends LoginListener {
        /**
         * Signals that the user already had a usertype "1" entry, so no screen was shown.
         */
        void onComplete();
    }

    /**
     * Simpler callback used only by checkLoginState, carrying just a message on error.
     */
    public interface LoginResultListener{
        void onSuccess();
        void onError(String msg);
    }
}
