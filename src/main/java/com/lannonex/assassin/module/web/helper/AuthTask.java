/*
 * Starts a third-party login with the page's context and passes an AuthListener that carries this
 * task's jsApi and callback, so the outcome reaches the waiting page call.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.feature.web.contract.ResultCallback;

class AuthTask implements Runnable {
    final JsApi jsApi;
    final ResultCallback callback;

    AuthTask(JsApi jsApi, ResultCallback callback) {
        this.jsApi = jsApi;
        this.callback = callback;
    }

    @Override
    public void run() {
        LoginManager.loginWithThirdParty(jsApi.ctx, new AuthListener(this));
    }
}
