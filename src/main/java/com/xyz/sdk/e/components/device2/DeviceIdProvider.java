/*
 * Device-specific OAID source that delivers its result through IdCallback.
 */
package com.xyz.sdk.e.components.device2;

/**
 * 获取设备ID的Provider
 */
public interface DeviceIdProvider {

    void loadOaid(IdCallback idCallback);

    boolean isSupported();

}
