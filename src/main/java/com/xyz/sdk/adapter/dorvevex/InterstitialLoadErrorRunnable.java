/*
 * Runs on the main thread and reports one interstitial load failure, either an SDK error or a
 * timeout, to the request's callback as a LoadMaterialError.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

class InterstitialLoadErrorRunnable implements Runnable {

    final InterstitialLoadCallback loadCallback;

    final int errorCode;

    final String message;

    InterstitialLoadErrorRunnable(InterstitialLoadCallback loadCallback, int errorCode, String message) {
        this.loadCallback = loadCallback;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        LoadMaterialError error = new LoadMaterialError(errorCode, message);
        loadCallback.callback.onError(error);
    }
}
