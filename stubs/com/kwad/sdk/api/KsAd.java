/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.api;

/** What every Kuaishou ad has: its slot and its price. */
public abstract class KsAd {
    final long posId;
    private int ecpm = 100;

    KsAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    String title() {
        return standin.ads.AdContent.title("Kuaishou", String.valueOf(posId));
    }
}
