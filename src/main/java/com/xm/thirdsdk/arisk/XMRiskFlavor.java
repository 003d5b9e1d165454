/*
 * Implements IRiskFlavor as a lazily created singleton that passes its calls to
 * SecurityInfoManager. initRiskSdk hands the context and a fixed integer to
 * SecurityInfoManager.init. The string queries return SecurityInfoManager's results unchanged, and
 * start and stop pass straight through. getAppInfo collects many device readings into one
 * JSONObject under fixed keys, adding the board value from SecurityParam.
 */
package com.xm.thirdsdk.arisk;

import android.content.Context;

import com.xm.xmrisk.security.SecurityInfoManager;
import com.xm.xmrisk.security.SecurityParam;

import org.json.JSONObject;

public class XMRiskFlavor implements IRiskFlavor {

    private XMRiskFlavor(){}

    private static XMRiskFlavor mInstance;
    /**
     * Checks a second time inside the class lock so two first callers do not both construct an
     * instance.
     */
    public static XMRiskFlavor getInstance() {
        if (mInstance == null) {
            synchronized (XMRiskFlavor.class) {
                if (mInstance == null) {
                    mInstance = new XMRiskFlavor();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void initRiskSdk(Context context) {
        SecurityInfoManager.init(context, 165);
    }

    @Override
    public String isRoot() {
        return SecurityInfoManager.isRoot();
    }

    @Override
    public String openPassword() {
        return SecurityInfoManager.openPassword();
    }

    @Override
    public String getDeviceRestartTime() {
        return SecurityInfoManager.getDeviceRestartTime();
    }

    @Override
    public void start() {
        SecurityInfoManager.start();
    }

    @Override
    public void stop() {
        SecurityInfoManager.stop();
    }

    @Override
    public JSONObject getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        // All puts share one try block, so if a reading or a put throws, the keys after it are
        // skipped and the exception is only printed.
        try {
            jsonObject.put("ssid", SecurityInfoManager.getWifiSSID());
            jsonObject.put("bssid", SecurityInfoManager.getWifiBSSID());
            jsonObject.put("ipAddress", SecurityInfoManager.getWifiIpAddress());//手机连接到的WIFI的IP地址
            jsonObject.put("ele", SecurityInfoManager.getBatteryLevel());//手机的当前电量。
            jsonObject.put("state", SecurityInfoManager.getBatteryStatus());//手机的电池状态
            jsonObject.put("temperature", SecurityInfoManager.getBatteryTemper());//手机电池温度
            jsonObject.put("insertsim", SecurityInfoManager.hasSimCard());//是否插入sim卡
            jsonObject.put("operatortype", SecurityInfoManager.getOperatorType());//运营商获取类型
            jsonObject.put("brightness", SecurityInfoManager.getScreenBrightness());//手机屏幕亮度
            jsonObject.put("volume", SecurityInfoManager.getAllVolume());//手机音量
            jsonObject.put("usb", SecurityInfoManager.isAdbEnabled());//手机是否打开USB调试
            jsonObject.put("cpu", SecurityInfoManager.getCpuName());//手机CPU
            jsonObject.put("lockscreen", SecurityInfoManager.getScreenOffTime());//手机屏幕自动锁屏时间
            // These two keys repeat the values that getDeviceRestartTime and openPassword return
            // on their own.
            jsonObject.put("device_restart", SecurityInfoManager.getDeviceRestartTime());//手机重启时间
            jsonObject.put("open_password", SecurityInfoManager.openPassword());//是否开启密码
            jsonObject.put("storage_int", SecurityInfoManager.getInternalStorageTotalSpaceSize());//手机内部存储大小
            jsonObject.put("storage_ex", SecurityInfoManager.getExternalStorageTotalSpaceSize());//外置存储卡大小
            jsonObject.put("memory", SecurityInfoManager.getTotalMemorySize());//手机总运行内存
            jsonObject.put("battery", SecurityInfoManager.getBatteryCapacityTotalSize());//手机电池容量
            jsonObject.put("board", SecurityParam.getBoard());
            jsonObject.put("inscribedversion", SecurityInfoManager.getInscribedversion()); //内部的或是成品的版本
            jsonObject.put("productcode", SecurityInfoManager.getProductCode());  //操作系统产品的代码
            jsonObject.put("basebandversion", SecurityInfoManager.getBasebandVer());    //手机基带版本
            jsonObject.put("devicename", SecurityInfoManager.getDeviceName());      //设备名称
            jsonObject.put("cpuabi", SecurityInfoManager.getCpuAbi());      //cpu指令集
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is never null; after a failure it holds only the keys put before the
        // exception, possibly none.
        return jsonObject;
    }
}
