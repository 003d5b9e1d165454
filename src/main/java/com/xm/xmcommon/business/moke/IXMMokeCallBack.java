package com.xm.xmcommon.business.moke;

/**
 * Told when the screen goes off or on.
 */
public interface IXMMokeCallBack {
    void onScreenOff();

    void onScreenOn();
}
