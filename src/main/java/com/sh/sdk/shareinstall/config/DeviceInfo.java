/*
 * Mutable holder for device properties (ID, screen size, model, brand, OS version, network type)
 * filled through setters. Only OS version and network type have getters, so the other values
 * cannot be read back through this class's own methods.
 */
package com.sh.sdk.shareinstall.config;

public class DeviceInfo {

    // 设备ID
    private String deviceId;


    // 屏幕尺寸
    private String screenSize;
    // 设备型号
    private String model;
    // 设备品牌
    private String brand;
    // 系统版本
    private String osVersion;
    // 网络类型
    private String networkType;


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }
}
