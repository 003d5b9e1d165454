package com.sh.sdk.shareinstall.listener;

/**
 * Told when the WebGL probe could not be set up.
 */
public interface WebInfoCallBackListener {

    void onWebInfoErrorCallBack();
}
