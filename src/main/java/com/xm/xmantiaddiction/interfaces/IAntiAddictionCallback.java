package com.xm.xmantiaddiction.interfaces;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

/**
 * 监听防沉迷实时消息
 */
public interface IAntiAddictionCallback {
    //监听防沉迷实时消息
    void onMessage(AntiAddictionMsg antiAddictionMsg);
}
