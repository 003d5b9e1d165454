/*
 * Sets up the ad SDK integration once per process, and only when the SDK's AdView class is
 * present. The first such call records the app id in a static field, registers an IBDInit instance
 * with CM, initializes the SDK and registers the ad sources with the MediationManager. getAppId
 * reads that static id, so every instance returns it.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

public class BDInitUtils implements SdkInitializer, IBDInit {

    public static final String BD = "com.baidu.mobads.sdk.api.AdView";
    private static boolean BDInit;
    private static String appId = "";

    @Override
    public void initSdk(Context context, String appId) {
        // Skip when the Baidu SDK is not on the classpath
        if (!SdkInitManager.isClassAvailable(BD)) {
            return;
        }
        // The static flag turns later calls into no-ops, even ones passing a different appId.
        if (BDInit) {
            return;
        }
        BDInit = true;
        BDInitUtils.appId = appId;
        CM.register(IBDInit.class, new BDInitUtils());
        BDAdSdk.init(context, appId);
        BaiduSourceRegistrar.registerSources(MediationManager.getInstance());
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
