/*
 * Factory that yields a SplashAd; creators are registered per type through putSplashTableCreator.
 */
package com.fenvenex.shadow.mediation.api;

public interface SplashAdCreator {
    SplashAd createSplashAd();
}
