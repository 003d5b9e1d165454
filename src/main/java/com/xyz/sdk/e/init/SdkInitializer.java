package com.xyz.sdk.e.init;

import android.content.Context;

/**
 * 各渠道第三方SDK初始化接口
 */
public interface SdkInitializer {
    /**
     * 初始化第三SDK
     */
    void initSdk(Context context, String appId);
}
