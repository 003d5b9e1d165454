/*
 * Maps each outcome of the WeChat login helper to a page response after dismissing the loading
 * dialog: completion sends success with 301 and an empty message, received login info triggers a
 * user-info fetch, and cancel or failure report a plain error.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.login.WechatLoginHelper;
import com.lannonex.assassin.module.login.bean.LoginInfo;

class LoginListener implements WechatLoginHelper.WechatActionListener {
    final LoginTask outer;

    LoginListener(LoginTask outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        LoadingDialog2.dismiss();
        outer.jsApi.callSuccess(Integer.valueOf(301), "", outer.callback);
    }

    @Override
    public void onCancel() {
        LoadingDialog2.dismiss();
        outer.jsApi.callError(outer.callback);
    }

    @Override
    public void onInfoReceived(LoginInfo info) {
        LoadingDialog2.dismiss();
        outer.jsApi.toGetUserInfo(outer.callback);
    }

    @Override
    public void onFailure(String code, String message) {
        LoadingDialog2.dismiss();
        outer.jsApi.callError(outer.callback);
    }
}
