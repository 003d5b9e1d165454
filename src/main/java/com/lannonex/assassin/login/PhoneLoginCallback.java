/*
 * Handles the server reply to a mobile-and-password login from LoginManager.loginWithPassword.
 * Success passes the user to verifyThenInvoke with deviceId "2" and a PhoneVerifyCallback that
 * commits or rejects the login. Error closes the dialog, toasts the server message or a generic
 * failure when that message is blank, and reports only the error code to the caller.
 */
package com.lannonex.assassin.login;

import android.content.Context;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.DeviceUtils;

import base.core.app.android.common.util.text.TextChecks;

class PhoneLoginCallback implements ResultCallback<User> {
    final LoginManager loginManager;
    final LoginManager.LoginCallback callback;
    final Context context;



    PhoneLoginCallback(LoginManager loginManagerInstance, LoginManager.LoginCallback loginCallback, Context context1) {
        this.loginManager = loginManagerInstance;
        this.callback = loginCallback;
        this.context = context1;
    }

    @Override
    public void onSuccess(User object) {
        loginManager.dismissLoadingDialog();
        // A null user counts as failure with an empty message and no toast.
        if (DeviceUtils.isNull(object)) {
            loginManager.notifyError(callback, "");
            return;
        }
        // Only a getOldAccount equal to "1" asks for guest-clearing confirmation before the login
        // is committed.
        boolean needConfirm = !DeviceUtils.isNull(object) && TextChecks.isSameText(object.getOldAccount(), "1");
        loginManager.verifyThenInvoke(context, needConfirm, "2", new PhoneVerifyCallback(this,object));
    }

    @Override
    public void onError(String code, String errorMsg) {
        loginManager.dismissLoadingDialog();

        ToastMessenger.show(DeviceUtils.isBlankOrNull(errorMsg) ? "登录失败" : errorMsg);
        loginManager.notifyError(callback, code);
    }
}
