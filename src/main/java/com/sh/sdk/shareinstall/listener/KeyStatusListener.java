package com.sh.sdk.shareinstall.listener;

/**
 * Outcome of the app-key check.
 */
public interface KeyStatusListener {

    void onSuccess();

    void onFail(String message);
}
