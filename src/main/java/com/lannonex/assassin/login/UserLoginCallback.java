/*
 * Handles the server reply to the third-party login sent by LoginManager.loginWithInfo. It follows
 * the same steps as PhoneLoginCallback: close the loading dialog, then either run verifyThenInvoke
 * with deviceId "2" and a VerifyCallback, or toast the message and pass only the code to the
 * caller. A blank message is replaced by generic failure text.
 */
package com.lannonex.assassin.login;

import android.content.Context;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.DeviceUtils;

import base.core.app.android.common.util.text.TextChecks;

class UserLoginCallback implements ResultCallback<User> {
    final LoginManager loginManager;
    final LoginManager.LoginCallback callback;
    final Context context;


    UserLoginCallback(LoginManager loginManagerInstance, LoginManager.LoginCallback loginCallback, Context context1) {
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
        boolean needConfirm = !DeviceUtils.isNull(object) && TextChecks.isSameText(object.getOldAccount(), "1");
        // A getOldAccount of "1" makes verifyThenInvoke ask the user before the device entry is
        // deleted.
        loginManager.verifyThenInvoke(context, needConfirm, "2", new VerifyCallback(this,object));
    }

    @Override
    public void onError(String code, String errorMsg) {
        loginManager.dismissLoadingDialog();

        ToastMessenger.show(DeviceUtils.isBlankOrNull(errorMsg) ? "登录失败" : errorMsg);
        loginManager.notifyError(callback, code);
    }
}
