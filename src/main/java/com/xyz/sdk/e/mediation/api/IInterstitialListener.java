/*
 * Callbacks for an interstitial ad being shown, clicked and closed.
 */
package com.xyz.sdk.e.mediation.api;

public interface IInterstitialListener {


    void onAdClose();
    void onAdShow();

    void onAdClick();
}
