/*
 * Initializes the ad SDK once and registers its loaders with the mediation manager, but only when
 * the SDK's entry class can be found at runtime.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;

import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

public class KSInitUtils implements SdkInitializer {
    public static final String KS = "com.kwad.sdk.api.KsAdSDK";
    private static boolean KSInit;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkInitManager.isClassAvailable(KS)) {
            return;
        }

        if (KSInit) {
            return;
        }

        // The flag is set before init, so any later call returns early.
        KSInit = true;

        KsSdkInitHelper.init(context, "", appId);
        KsSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
