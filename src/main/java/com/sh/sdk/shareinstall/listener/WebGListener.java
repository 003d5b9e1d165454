package com.sh.sdk.shareinstall.listener;

/**
 * Receives the WebGL vendor and renderer the probe page read.
 */
public interface WebGListener {

    void onGetWebFinish(String webGlVendor, String webGlRenderer);
}
