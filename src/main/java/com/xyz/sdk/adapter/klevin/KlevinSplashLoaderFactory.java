/*
 * Returns a new KlevinSplashLoader on each call, so no two splash requests share a canceled flag.
 */
package com.xyz.sdk.adapter.klevin;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

public class KlevinSplashLoaderFactory implements SplashLoaderFactory {

    @Override
    public SplashLoader createLoader() {
        return new KlevinSplashLoader();
    }
}
