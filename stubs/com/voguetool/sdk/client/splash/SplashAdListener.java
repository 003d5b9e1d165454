/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client.splash;

import com.voguetool.sdk.client.AdError;

public interface SplashAdListener {
    void onAdError(AdError error);

    void onAdClicked();

    void onAdShow();

    void onAdExposure();

    void onAdDismissed();
}
