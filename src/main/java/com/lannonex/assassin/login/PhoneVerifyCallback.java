/*
 * Completes a password login after verifyThenInvoke. Success toasts, logs the user into
 * UserSession with "1", binds the push alias and notifies; error toasts a failure and reports an
 * empty message. Unlike the one-click path, it never opens the login page.
 */
package com.lannonex.assassin.login;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;

class PhoneVerifyCallback implements LoginManager.ActionCallback {
    final PhoneLoginCallback parent;
    final User user;

    PhoneVerifyCallback(PhoneLoginCallback phoneLoginCallback, User userInfo) {
        this.parent = phoneLoginCallback;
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
        UserSession.getInstance().login(user, "1");
        parent.loginManager.bindPushAlias(user);
        parent.loginManager.notifySuccess(parent.callback, user);
    }
}
