/*
 * Callbacks for losing the network, or for connecting with its NetStateType code.
 */
package com.lannonex.assassin.manager.netchange;

public interface NetChangeListener {

    void onDisconnected();

    void onConnected(int netState);
}
