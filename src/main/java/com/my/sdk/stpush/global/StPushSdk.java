/*
 * Entry point for starting the push SDK. onInitComplete returns the lazily created singleton. init
 * checks its arguments and hands the application context and config to
 * AbstractSdkInitializer.initialize.
 */
package com.my.sdk.stpush.global;

import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.inner.AbstractSdkInitializer;

public final class StPushSdk extends AbstractSdkInitializer<StPushSdk>{
    //<editor-fold desc="Single Pattern">
    private static StPushSdk instance;

    private StPushSdk() {
    }

    public static StPushSdk onInitComplete() {
        if (instance == null) {
            synchronized (StPushSdk.class) {
                if (instance == null) {
                    instance = new StPushSdk();
                }
            }
        }
        return instance;
    }
    //</editor-fold>

    public void init(Context context, StPushSdkConfig stPushSdkConfig) {
        // Null context or null config fail fast with IllegalArgumentException instead of being
        // ignored.
        if(CommonUtils.isEmpty(context)){
            throw new IllegalArgumentException("context maybe null!!!");
        }
        if(CommonUtils.isEmpty(stPushSdkConfig)){
            throw new IllegalArgumentException("stPushSdkConfig maybe null!!!");
        }
        initialize(context.getApplicationContext(), stPushSdkConfig);
    }
}
