/*
 * Builds SplashLoader instances; AdManager calls createLoader once per getSplashLoader request.
 */
package com.xyz.sdk.e.mediation.api;

public interface SplashLoaderFactory {

    SplashLoader createLoader();
}
