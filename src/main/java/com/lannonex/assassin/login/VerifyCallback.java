/*
 * Commits a third-party login after verifyThenInvoke resolves. Success toasts, logs the user in
 * with "2" where the password and one-click paths pass "1", binds the push alias and notifies the
 * caller. Error toasts a failure and reports an empty message.
 */
package com.lannonex.assassin.login;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;

class VerifyCallback implements LoginManager.ActionCallback {
    final UserLoginCallback parent;
    final User user;

    VerifyCallback(UserLoginCallback userLoginCallback, User userInfo) {
        this.parent = userLoginCallback;
        this.user = userInfo;
    }

    @Override
    public void onError() {
        ToastMessenger.show("登录失败");
        parent.loginManager.notifyError(parent.callback, "");
    }

    @Override
    public void onSuccess() {
        ToastMessenger.show("登录成功");
        UserSession.getInstance().login(user, "2");
        parent.loginManager.bindPushAlias(user);
        parent.loginManager.notifySuccess(parent.callback, user);
    }
}
