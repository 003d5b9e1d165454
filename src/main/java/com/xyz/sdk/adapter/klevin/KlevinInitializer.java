/*
 * Starts the Klevin SDK at most once and then registers the Klevin ad sources with the mediation
 * manager. Nothing happens when the Klevin manager class is not on the classpath.
 */
package com.xyz.sdk.adapter.klevin;

import android.content.Context;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.mediation.MediationManager;

/**
 * 初始化Klevin SDK
 */
public class KlevinInitializer implements SdkInitializer {

    public static final String klevinClassName = "com.tencent.klevin.KlevinManager";

    /**
     * Shared by all instances; once it is true, later initSdk calls return at once.
     */
    private static boolean initialized;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkInitManager.isClassAvailable(klevinClassName)) {
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before init is called, so init is not attempted a second time even if
        // the first attempt fails.
        initialized = true;
        KlevinManager.init(context, new KlevinConfig.Builder().appId(appId).build(), new InitializationListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onIdentifier(boolean b, String s) {
            }
        });
        // Sources are registered right after init is started, without waiting for onSuccess, whose
        // callbacks are all empty.
        KlevinSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
