/*
 * Initializes the CSJ SDK and registers its sources with the mediation manager, at most once per
 * process and only when the SDK class is available.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

public class CSJInitUtils implements SdkInitializer {
    public static final String CSJ = "";
    private static boolean CSJInit;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkInitManager.isClassAvailable(CSJ)) {
            return;
        }
        // only initialize once per process
        if (CSJInit) {
            return;
        }
        // Set before initializing, so a failure inside init is not retried by a later call.
        CSJInit = true;
        TtSdkInitializer.init(context, appId, CSJ);
        SourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
