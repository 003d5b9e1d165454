/*
 * Relays the network result of a page request: a success string goes back unchanged through
 * callSuccessDirect, and any error, whatever its code or message, becomes a plain error.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.common.net.ResultCallback;

class RequestCallback implements ResultCallback<String> {
    final RequestTask outer;

    RequestCallback(RequestTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        outer.jsApi.callSuccessDirect(result, outer.callback);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        outer.jsApi.callError(outer.callback);
    }
}
