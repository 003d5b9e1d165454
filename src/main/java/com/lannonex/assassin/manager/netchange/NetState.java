/*
 * Integer codes for a device's network state: none, mobile data or Wi-Fi.
 */
package com.lannonex.assassin.manager.netchange;

public interface NetState {
    int NETWORK_NONE = 0;
    int NETWORK_MOBILE = 1;
    int NETWORK_WIFI = 2;
}
