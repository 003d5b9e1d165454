/*
 * Answers the page call with an empty success whenever the status notification completes, whatever
 * value comes back.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.web.contract.ValueCallback;

class CallbackListener implements ValueCallback {
    final CallbackTask outer;

    CallbackListener(CallbackTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object value) {
        outer.jsApi.callSuccess(outer.callback);
    }
}
