/*
 * A Runnable that, when run, registers a NetworkStatusCallback with the network change manager
 * under the name "networkReachabilityStatus", so later connect and disconnect events reach the
 * stored JsApi and callback.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.manager.netchange.NetChangeManager;

class NetworkStatusTask implements Runnable {
    final JsApi api;
    final ResultCallback callback;

    NetworkStatusTask(JsApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetChangeManager.getInstance().addListener("networkReachabilityStatus", new NetworkStatusCallback(this));
    }
}
