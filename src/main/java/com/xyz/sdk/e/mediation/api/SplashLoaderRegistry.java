/*
 * Maps a string ad type to the factory that builds splash loaders for it.
 */
package com.xyz.sdk.e.mediation.api;

public interface SplashLoaderRegistry {

    SplashLoaderFactory getLoaderFactory(String adType);

    void putLoaderFactory(String adType, SplashLoaderFactory creator);
}
