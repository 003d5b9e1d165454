package com.sh.sdk.shareinstall.listener;

/**
 * Receives the install parameters ("" when there are none).
 */
public interface AppGetInstallListener {

    void onGetInstallFinish(String data);
}
