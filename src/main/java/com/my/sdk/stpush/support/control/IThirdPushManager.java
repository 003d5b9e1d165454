package com.my.sdk.stpush.support.control;

import android.content.Context;

/**
 * 描述    :  第三方厂商推送的基类，所有厂商的推送都必须实现这个接口
 */

public interface IThirdPushManager {


    /**
     * Called before isSupportDevice and register; implementations read their app keys or start the
     * vendor SDK here.
     */
    public void init(Context context);
    /**
     * 设备是否支持
     */
    public boolean isSupportDevice(Context context);

    /**
     * 注册
     */
    public void register(Context context);

    /**
     * 取消注册
     */
    public void unRegister(Context context);

    /**
     * 开启推送
     */
    public void turnOnPush(Context context);

    /**
     * 关闭推送
     */
    public void turnOffPush(Context context);

    /**
     * 获取token
     */
    public String getToken(Context context);


    /**
     * 设置静默时间
     * @param firstHour 起始时间
     * @param hours 持续时间
     */
    public void setSilentTime(Context context, int firstHour,int hours);
}
