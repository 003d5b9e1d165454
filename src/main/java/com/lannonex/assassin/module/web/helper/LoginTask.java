/*
 * Checks the preconditions for a WeChat login and starts it, leaving LoginListener to answer the
 * page. A missing application context gives a plain error, a signed-out session gives error code
 * -10001, and an exception while starting is logged and returned as a plain error.
 */
package com.lannonex.assassin.module.web.helper;

import com.renveza.common.AppContext;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.login.WechatLoginHelper;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.util.DeviceUtils;

class LoginTask implements Runnable {
    final JsApi jsApi;
    final ResultCallback callback;

    LoginTask(JsApi jsApi, ResultCallback callback) {
        this.jsApi = jsApi;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each early exit dismisses the loading dialog itself, because no listener is created that
        // would close it.
        if (DeviceUtils.isNull((Object) AppContext.getContext())) {
            LoadingDialog2.dismiss();
            jsApi.callError(callback);
        } else if (!UserSession.getInstance().isLoggedIn()) {
            LoadingDialog2.dismiss();
            jsApi.callError(callback, -10001);
        } else {
            try {
                WechatLoginHelper.ensureWechatLogin(AppContext.getContext(), new LoginListener(this));
            } catch (Exception e) {
                LoadingDialog2.dismiss();
                e.printStackTrace();
                jsApi.callError(callback);
            }
        }
    }
}
