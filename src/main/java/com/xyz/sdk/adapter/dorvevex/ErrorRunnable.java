/*
 * Delivers a failed load to the loader's callback. run wraps the stored code and message in a
 * LoadMaterialError, and LoadCallbackAdapter posts it to the main handler.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

class ErrorRunnable implements Runnable {
    final LoadCallbackAdapter sc;
    final int errorCode;
    final String errorMessage;

    ErrorRunnable(LoadCallbackAdapter adapter, int errorCode, String errorMessage) {
        this.sc = adapter;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        sc.callback.onError(new LoadMaterialError(errorCode, errorMessage));
    }
}
