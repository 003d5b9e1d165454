/*
 * Checks that the vendor SDK and the GDT SDK classes are both present, then once per process
 * initializes the vendor SDK and registers its ad loaders with the mediation manager.
 */
package com.xyz.sdk.e.source.juhe;

import android.content.Context;

import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

public class JHInitUtils implements SdkInitializer {
    private static boolean JHInit = false;
    private static final String JH = "com.voguetool.sdk.client.SdkConfiguration";

    @Override
    public void initSdk(Context context, String appId) {
        boolean gdtAvaliable = SdkInitManager.isClassAvailable(JH);
        boolean gdtSdkAvaliable = gdtAvaliable
                && SdkInitManager.isClassAvailable("com.qq.e.comm.managers.GDTADManager");
        if (gdtAvaliable && gdtSdkAvaliable) {
            if (JHInit) {
                return;
            }
            // Set only after both classes are found, so a call made while they are missing leaves
            // a later call free to try again.
            JHInit = true;
            VogueSdkInitializer.init(context, appId);
            SourceRegistrar.registerSources(MediationManager.getInstance());
        }
    }
}
