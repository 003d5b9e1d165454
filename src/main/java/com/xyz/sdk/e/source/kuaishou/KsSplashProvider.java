/*
 * Factory that gives the mediation layer a new KsSplashLoader on each createLoader call.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

public class KsSplashProvider implements SplashLoaderFactory {

    @Override
    public SplashLoader createLoader() {
        return new KsSplashLoader();
    }
}
