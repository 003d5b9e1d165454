/*
 * Turns network change events into a one-key status map and sends it to the page through the JsApi
 * and callback held by the NetworkStatusTask that created it. Every event goes to that same
 * callback for as long as this listener stays registered.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.manager.netchange.NetChangeListener;

import java.util.HashMap;
import java.util.Map;

class NetworkStatusCallback implements NetChangeListener {
    final NetworkStatusTask task;

    NetworkStatusCallback(NetworkStatusTask task) {
        this.task = task;
    }

    @Override
    public void onConnected(int networkType) {
        Map data = new HashMap();
        // Network types 0, 1 and 2 are passed on as text. Any other value, for example 5, is
        // reported as "-1".
        switch (networkType) {
            case 0:
                data.put(JsBridgeKeys.STATUS, "0");
                break;
            case 1:
                data.put(JsBridgeKeys.STATUS, "1");
                break;
            case 2:
                data.put(JsBridgeKeys.STATUS, "2");
                break;
            default:
                data.put(JsBridgeKeys.STATUS, "-1");
                break;
        }
        this.task.api.callSuccess(data, this.task.callback);
    }

    @Override
    public void onDisconnected() {
        // A disconnect also reports "0", so the page gets the same status for a disconnect as for
        // network type 0.
        Map data = new HashMap();
        data.put(JsBridgeKeys.STATUS, "0");
        this.task.api.callSuccess(data, this.task.callback);
    }
}
