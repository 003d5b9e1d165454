/*
 * Finishes a one-click login once verifyThenInvoke resolves. Success stores the user in
 * UserSession, binds its push alias and notifies the caller. Error, from a cancelled dialog or a
 * failed device deletion, toasts a failure, may open the login page and reports an empty message.
 */
package com.lannonex.assassin.login;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.Navigator;

class CodeVerifyCallback implements LoginManager.ActionCallback {
    final CodeLoginCallback parent;
    final User user;

    CodeVerifyCallback(CodeLoginCallback codeLoginCallback, User userInfo) {
        this.parent = codeLoginCallback;
        this.user = userInfo;
    }

    @Override
    public void onError() {
        ToastMessenger.show("登录失败");
        if (parent.openLoginOnFailure) {
            Navigator.openLoginDefault(parent.context);
        }
        parent.loginManager.notifyError(parent.callback, "");
    }

    @Override
    public void onSuccess() {
        // The session is updated before notifySuccess, so the caller's onSuccess2 runs with the
        // user already logged in.
        UserSession.getInstance().login(user, "1");
        parent.loginManager.bindPushAlias(user);
        parent.loginManager.notifySuccess(parent.callback, user);
    }
}
