/*
 * Stand-in for the Getui one-click login SDK (com.g.gysdk, not served by any registry): the
 * callback of its calls.
 */
package com.g.gysdk;

public interface GyCallBack {

    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
