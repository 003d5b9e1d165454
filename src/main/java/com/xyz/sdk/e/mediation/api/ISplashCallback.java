/*
 * Callbacks an app receives for a splash ad: error, timeout, present with its material, click,
 * skip, dismiss and a coin-range string.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.core.mediation.source.ISplashMaterial;

public interface ISplashCallback {
    void onError();

    void onTimeout();

    void onAdClick();

    void onAdDismiss();

    void onAdPresent(ISplashMaterial material);

    void onAdSkip();

    void onCoinRange(String value);
}
