package com.lannonex.assassin.manager.netchange;

/**
 * Values that NetworkUtils.getNetworkType returns and NetChangeManager passes on.
 */
public interface NetStateType {

    int NONE = 0; // 无网络连接
    int MOBILE = 1; // 移动网络
    int WIFI = 2; // WiFi连接

}
