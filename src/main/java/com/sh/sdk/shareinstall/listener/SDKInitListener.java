package com.sh.sdk.shareinstall.listener;

/**
 * Outcome of ShareInstall.init.
 */
public interface SDKInitListener {

    void onSuccess();

    void onError(String message);
}
