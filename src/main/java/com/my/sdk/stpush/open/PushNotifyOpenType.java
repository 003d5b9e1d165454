/*
 * Integer codes for what opening a push notification does, from no action (0) to an in-app page
 * (4).
 */
package com.my.sdk.stpush.open;

public interface PushNotifyOpenType {

    /**
     * 无动作
     */
    int NONE = 0;

    /**
     * 启动应用
     */
    int LAUNCHER_APP = 1;

    /**
     * 应用内打开H5
     */
    int H5_INNER = 2;

    /**
     *打开系统浏览器
     */
    int H5 = 3;

    /**
     * 应用内特定页面
     */
    int ACTIVITY_ACTION = 4;

}
