package com.sh.sdk.shareinstall.listener;

/**
 * Receives the wake-up parameters ("" when there are none).
 */
public interface AppGetWakeUpListener {

    void onGetWakeUpFinish(String data);
}
