/*
 * Returns a new GdtSplashLoader on every call, so each splash load has its own ad and material
 * fields.
 */
package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

public class GdtSplashLoaderFactory implements SplashLoaderFactory {

    @Override
    public SplashLoader createLoader() {
        return new GdtSplashLoader();
    }
}
