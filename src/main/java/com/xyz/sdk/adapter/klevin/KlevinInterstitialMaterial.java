/*
 * An interstitial material built around a Klevin InterstitialAd. show records the caller's
 * listener and installs a Klevin listener. That listener sends each click, close and show event to
 * two listeners: the base class's interaction listener and the listener passed to show. The ad is
 * never treated as a download ad.
 */
package com.xyz.sdk.adapter.klevin;

import android.app.Activity;

import com.tencent.klevin.ads.ad.InterstitialAd;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;

/**
 * 插屏广告素材
 */
public class KlevinInterstitialMaterial extends InterstitialMaterialBase {

    /**
     * The listener from the latest show call; it stays null until show runs.
     */
    private IInterstitialListener listener;
    private InterstitialAd interstitialAd;

    public KlevinInterstitialMaterial(InterstitialAd ad) {
        super(InterstitialAdConverter.fromInterstitialAd(ad));
        this.interstitialAd = ad;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    /**
     * Notifies the base interaction listener before the show listener and skips either one when it
     * is null; the other notify methods follow the same order.
     */
    public void notifyAdClick() {
        AdEventListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public void notifyAdClose() {
        AdEventListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
        if (this.listener != null) {
            this.listener.onAdClose();
        }
    }

    public void notifyAdShow() {
        AdEventListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The listener is stored even when the ad is null, in which case nothing is shown and no
        // events fire.
        this.listener = listener;
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setListener(new InterstitialAd.InterstitialAdListener() {

                @Override
                public void onAdClick() {
                    notifyAdClick();
                }

                @Override
                public void onAdClosed() {
                    notifyAdClose();
                }

                // Display errors from the SDK are not passed on to either listener.
                @Override
                public void onAdError(int i, String s) {
                }

                @Override
                public void onAdShow() {
                    notifyAdShow();
                }
            });
            ad.show();
        }
    }

    @Override
    public int getMaterialType() {
        return 3;
    }
}
