/*
 * Mirrors the WeChat login task but runs LoginFlow.refreshAndLogin with the flag true. A missing
 * application context gives a plain error, a signed-out session gives -10001, and an exception
 * while starting is logged and returned as a plain error; otherwise UserInfoListener answers the
 * page.
 */
package com.lannonex.assassin.module.web.helper;

import com.renveza.common.AppContext;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.login.LoginFlow;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.util.DeviceUtils;

class UserInfoTask implements Runnable {
    final JsApi jsApi;
    final ResultCallback callback;

    UserInfoTask(JsApi jsApi, ResultCallback callback) {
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
                LoginFlow.refreshAndLogin(AppContext.getContext(), true, new UserInfoListener(this));
            } catch (Exception e) {
                LoadingDialog2.dismiss();
                e.printStackTrace();
                jsApi.callError(callback);
            }
        }
    }
}
