/*
 * Wraps one KsInterstitialAd as a mediation interstitial material. The constructor passes the
 * reflectively converted ad info to InterstitialMaterialBase. The bidding hooks forward eCPM to
 * the SDK ad, and show wires SDK click, show and close events to both the base's interaction
 * listener and the caller's listener before starting display.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;

public class KsInterstitialMaterial2 extends InterstitialMaterialBase {

    private KsInterstitialAd ad;

    public KsInterstitialMaterial2(KsInterstitialAd ad) {
        super(KsInterstitialAdConverter.convert(ad));
        this.ad = ad;
    }

    @Override
    public String getECPMLevel() {
        // Returns eCPM as decimal text; for example, 150 becomes "150".
        return ""+ad.getECPM();
    }

    @Override
    public void onBiddingWin(int ecpm) {
        // The winning price is pushed to the SDK ad before the base records the win.
        ad.setBidEcpm(ecpm);
        super.onBiddingWin(ecpm);
    }

    @Override
    public void show(Activity activity, final IInterstitialListener listener) {
        // The exposure is counted when show is called, before the SDK reports the ad on screen.
        increaseExposedCount();
        // Captured once here, so a listener set on the base after show is not used for this
        // display.
        final AdEventListener interactionListener = getInteractionListener();
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                // The base listener is told first, then the caller's listener; either may be null.
                if (interactionListener != null) interactionListener.onAdClick();
                if (null != listener) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) interactionListener.onAdShow();
                if (null != listener) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                if (interactionListener != null) interactionListener.onAdClose();
                if (null != listener) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onSkippedAd() {

            }
        });
        // A default play config is built fresh for each show.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        ad.showInterstitialAd(activity, config);
    }

    @Override
    public int getMaterialType() {
        // Reports material type code 7; the reward video material reports 5.
        return 7;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
