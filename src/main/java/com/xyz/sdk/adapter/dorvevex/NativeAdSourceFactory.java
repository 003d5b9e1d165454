/*
 * A splash loader factory for Dorvevex that returns a new NativeAdShower on each createLoader
 * call, so separate loads share no loader object.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

/**
 * 合赞原生广告源
 */
public class NativeAdSourceFactory implements SplashLoaderFactory {
    @Override
    public SplashLoader createLoader() {
        return new NativeAdShower();
    }
}
