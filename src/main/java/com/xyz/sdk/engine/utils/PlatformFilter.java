package com.xyz.sdk.engine.utils;

import com.xyz.sdk.e.mediation.manager.AdManager;
import com.xyz.sdk.mediation.config.Plan;

/** Keeps the splash plans whose platform has a splash loader registered. */
public final class PlatformFilter {

    private PlatformFilter() {
    }

    public static boolean isSupportedPlatform(Plan plan) {
        return plan != null && AdManager.getInstance().getSplashLoader(plan.adType) != null;
    }
}
