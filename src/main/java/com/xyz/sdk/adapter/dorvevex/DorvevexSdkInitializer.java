/*
 * Initializes the dorvevex SDK once: the static flag makes every later call return at once, and
 * the first call registers its sources using default AdParams.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;

import com.dorvevex.sdk.AdParams;

import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

/**
 * 合赞
 */
public class DorvevexSdkInitializer implements SdkInitializer {
    private static boolean initialized;

    @Override
    public void initSdk(Context context, String appId) {
        if (initialized) {
            return;
        }
        initialized = true;
        AdParams params = new AdParams.Builder().build();
        DorvevexSourceRegistrar.registerSources(MediationManager.getInstance(), params);
    }
}
