/*
 * Factory registered for splash requests. Each createLoader call returns a new SplashSource
 * instance.
 */
package com.xyz.sdk.e.source.toutiao;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

public class SplashSourceCreator implements SplashLoaderFactory {

    @Override
    public SplashLoader createLoader() {
        return new SplashSource();
    }
}
