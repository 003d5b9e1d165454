/*
 * Registers an AppStateListener under the key "applicationState" on the AppState singleton, so
 * later visibility reports reach this task's jsApi and callback.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.util.AppState;

class AppStateTask implements Runnable {
    final JsApi jsApi;
    final ResultCallback callback;

    AppStateTask(JsApi jsApi, ResultCallback callback) {
        this.jsApi = jsApi;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppState.getInstance().addListener("applicationState", new AppStateListener(this));
    }
}
