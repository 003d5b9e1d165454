/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid). The SDK's service does not
 * exist here, so InitSdk answers 1008612 (device not supported) and never calls the listener;
 * the caller then takes its vendor fallback.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** The SDK's code for "this device is not supported". */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isSdkLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
