/*
 * Maps each login-flow outcome to a page response after dismissing the loading dialog: completion
 * sends success with 201 and an empty message, success triggers a user-info fetch, and cancel or
 * failure report a plain error.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.login.LoginFlow;

class UserInfoListener implements LoginFlow.LoginActionListener {
    final UserInfoTask outer;

    UserInfoListener(UserInfoTask outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        LoadingDialog2.dismiss();
        outer.jsApi.callSuccess(Integer.valueOf(201), "", outer.callback);
    }

    @Override
    public void onCancel() {
        LoadingDialog2.dismiss();
        outer.jsApi.callError(outer.callback);
    }

    @Override
    public void onSuccess() {
        LoadingDialog2.dismiss();
        outer.jsApi.toGetUserInfo(outer.callback);
    }

    @Override
    public void onFailure(String code, String message) {
        LoadingDialog2.dismiss();
        outer.jsApi.callError(outer.callback);
    }
}
