/*
 * Runs on the main thread and reports one native load failure to the request's mediation callback,
 * passing the SDK code and message unchanged in a LoadMaterialError.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

class EmbeddedLoadErrorRunnable implements Runnable {

    final EmbeddedLoadCallback loadCallback;

    final int errorCode;

    final String message;

    EmbeddedLoadErrorRunnable(EmbeddedLoadCallback loadCallback, int errorCode, String message) {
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
