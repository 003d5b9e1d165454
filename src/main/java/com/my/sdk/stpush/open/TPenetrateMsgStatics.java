/*
 * Statistic codes for a penetrate message: 1 when shown, 2 when clicked.
 */
package com.my.sdk.stpush.open;

public interface TPenetrateMsgStatics {

    int SHOW = 1; // 透传消息统计，消息展示
    int CLICK = 2; // 透传消息统计，消息点击

}
