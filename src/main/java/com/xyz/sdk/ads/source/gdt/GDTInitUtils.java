/*
 * Initialises GDTADManager with the app id and registers the GDT ad sources with the
 * MediationManager. This happens only when that manager class is available, and only the first
 * call to find it does the work, because a static flag blocks later calls.
 */
package com.xyz.sdk.ads.source.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

public class GDTInitUtils implements SdkInitializer {

    public static final String GDT = "com.qq.e.comm.managers.GDTADManager";
    private static boolean GDTInit = false;

    @Override
    public void initSdk(Context app, String appId) {
        if (!SdkInitManager.isClassAvailable(GDT)) {
            return;
        }
        if (GDTInit) {
            return;
        }
        GDTInit = true;
        GDTADManager.getInstance().initWith(app, appId);
        GdtSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
