package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Facts about the device and the app. */
public interface DeviceInfoProvider {

    String getDeviceId(Context context);

    String getBrand(Context context);

    String getManufacturer(Context context);

    String getModel(Context context);

    String getOsVersion(Context context);

    String getAppVersion(Context context);

    String getNetworkType(Context context);

    boolean hasRoot(Context context);
}
