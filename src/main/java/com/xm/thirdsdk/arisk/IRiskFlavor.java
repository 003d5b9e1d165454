package com.xm.thirdsdk.arisk;

import android.content.Context;

import org.json.JSONObject;

/**
 * @Description: 异常风险设备检测接口
 */
public interface IRiskFlavor {

    /**
     * SDK版本号
     */
    String SDK_VERSION = "1.2.5";
    /**
     * SDK初始化方法
     * @param context context
     */
    void initRiskSdk(Context context);

    /**
     * 手机是否是ROOT
     *
     * @return 是否ROOT
     */
    String isRoot();


    /**
     * 是否开启密码
     *
     * @return 是否开启密码
     */
    String openPassword();

    /**
     * 手机启动时间
     *
     * @return 时间
     */
    String getDeviceRestartTime();

    /**
     * 开启服务  开始监听
     */
    void start();

    /**
     * 停止服务   停止监听
     */
    void stop();


    /**
     * 获取用户手机的设备信息
     *
     * @return 设备信息
     */
    JSONObject getAppInfo();
}
