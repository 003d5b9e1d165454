package com.renveza.common.callback;

/**
 * The result of one HTTP request: its text, or the failure message and whether the network
 * failed (only those are retried).
 */
public interface RequestCallback {
    void onSuccess(String result);

    void onFailure(String errMsg, boolean network);
}
