package com.my.sdk.stpush.business.engine;

import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.global.StPushSdk;
import com.my.sdk.stpush.global.StPushSdkConfig;

/**
 * Sets up the push SDK (StPushSdk) once for the application.
 */
public final class PushInitializer {

    private static final PushInitializer instance = new PushInitializer();

    private PushInitializer() {
    }

    public static PushInitializer getInstance() {
        return instance;
    }

    /**
     * @param enableMac whether the app allows reading the MAC address; the SDK reads none
     */
    public void init(Context context, boolean enableMac) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        StPushSdk.onInitComplete().init(context, StPushSdkConfig.getInstance());
    }
}
