/*
 * Answers the page call with an empty success once the CG config has been handled, ignoring the
 * returned value.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.web.contract.ValueCallback;

class CGCallback implements ValueCallback {
    final CGTask outer;

    CGCallback(CGTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object value) {
        outer.jsApi.callSuccess(outer.callback);
    }
}
