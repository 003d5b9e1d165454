/*
 * Callbacks reporting an ad's failed load, reward, click, close and show.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * The trigger ad event.
 */
public interface AdEventListener {
    void onAdLoadFailed();

    void onAdRewarded();

    void onAdClick();

    void onAdClose();

    void onAdShow();
}
