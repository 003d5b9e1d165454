package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Network state of the device. */
public interface INetworkUtils {

    boolean available(Context context);

    /** Network type code: 0 none, 1 wifi, 2 mobile. */
    int statusInt(Context context);

    /** Network type name: "none", "wifi" or "mobile". */
    String statusString(Context context);

    /** The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
    int simOperators(Context context);
}
