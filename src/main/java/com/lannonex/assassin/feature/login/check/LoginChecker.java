/*
 * Decides whether the app needs a login step, reading the UserSession singleton at call time.
 * checkGuestLogin acts only when asked to check logout and the session holds verified info: it
 * logs out, then re-enters checkLogin. checkLogin returns early for a logged-in session. A current
 * guest user is refreshed through LoginManager.fetchUser, and otherwise the login screen opens
 * only when forceLogin is set.
 */
package com.lannonex.assassin.feature.login.check;

import android.content.Context;

import com.renveza.common.AppContext;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;

public class LoginChecker {

    /**
     * 检查游客登录状态
     *
     * @param checkLogout 是否检查登出
     * @param forceLogin  是否强制登录
     */
    public static void checkGuestLogin(boolean checkLogout, boolean forceLogin) {
        UserSession session = UserSession.getInstance();
        // Nothing happens unless both conditions hold; logout runs before checkLogin so that
        // checkLogin evaluates the session as it stands after logout.
        if (checkLogout && session.hasVerifiedInfo()) {
            UserSession.getInstance().logout();
            checkLogin(AppContext.getContext(), forceLogin);
        }
    }

    public static void checkLogin(Context context, boolean forceLogin) {
        UserSession session = UserSession.getInstance();
        if (session.isLoggedIn()) {
            return;
        }

        // A current guest user is re-fetched via the device login path, where fetchUser itself
        // logs in and saves the returned user; this branch returns without consulting forceLogin.
        if (!DeviceUtils.isNull(UserSession.getInstance().getCurrentUser()) && UserSession.getInstance().isGuest()) {
            LoginManager.getInstance().fetchUser(new LoginManager.LoginCallback<User>() {
                @Override
                public void onSuccess2(User user) {

                }

                @Override
                public void onError(String message) {

                }
            });
            return;
        }
        if (forceLogin) {
            Navigator.openLoginWithTag(context, null);
        }
    }
}
