/*
 * Handles the server reply to a one-click token login started by LoginManager.loginWithCode. On
 * success the user goes to verifyThenInvoke with a CodeVerifyCallback, which commits or rejects
 * the login. On error it toasts the message, optionally opens the default login page and reports
 * code and message to the caller. CodeVerifyCallback reads this class's package-visible fields.
 */
package com.lannonex.assassin.login;

import android.content.Context;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;

import base.core.app.android.common.util.text.TextChecks;

class CodeLoginCallback implements ResultCallback<User> {
    final LoginManager loginManager;
    final LoginManager.LoginCallback callback;
    final Context context;
    /**
     * When true, failures here and in CodeVerifyCallback open the default login page.
     */
    final boolean openLoginOnFailure;


    CodeLoginCallback(LoginManager loginManagerInstance, LoginManager.LoginCallback loginCallback, Context context1, boolean shouldOpenLogin) {
        this.loginManager = loginManagerInstance;
        this.callback = loginCallback;
        this.context = context1;
        this.openLoginOnFailure = shouldOpenLogin;
    }

    @Override
    public void onSuccess(User object) {
        // The loading dialog shown by loginOneKey is closed first on both paths, before any
        // confirmation dialog can appear.
        loginManager.dismissLoadingDialog();
        if (DeviceUtils.isNull(object)) {
            loginManager.notifyError(callback, "");
            return;
        }
        // Only a getOldAccount equal to the text "1" triggers the guest-clearing confirmation;
        // otherwise verifyThenInvoke calls CodeVerifyCallback.onSuccess at once.
        boolean needConfirm = !DeviceUtils.isNull(object) && TextChecks.isSameText(object.getOldAccount(), "1");
        loginManager.verifyThenInvoke(context, needConfirm, "1", new CodeVerifyCallback(this,object));
    }

    @Override
    public void onError(String code, String errorMsg) {
        loginManager.dismissLoadingDialog();

        ToastMessenger.show(errorMsg);
        if (openLoginOnFailure) {
            Navigator.openLoginDefault(context);
        }
        // Code and message are joined with a colon, e.g. code "500" and message "busy" give
        // "500:busy".
        loginManager.notifyError(callback, code + ":" + errorMsg);
    }
}
