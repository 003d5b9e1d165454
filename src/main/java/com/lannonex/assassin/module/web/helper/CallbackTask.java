/*
 * Forwards a named status, always flagged true, to the jsApi's onCallBackListener and answers the
 * page through CallbackListener; without a listener the callback is not invoked.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;

import app.util.CommonUtils;

class CallbackTask implements Runnable {
    final JsApi jsApi;
    final String name;
    final ResultCallback callback;

    CallbackTask(JsApi jsApi, String name, ResultCallback callback) {
        this.jsApi = jsApi;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!CommonUtils.isNullObject(jsApi.onCallBackListener)) {
            jsApi.onCallBackListener.notifyStatus(name, true, new CallbackListener(this));
        }
    }
}
