/*
 * Wraps a loaded plain interstitial ad as a mediation material. show stores the caller's listener
 * and asks the SDK to display the ad in the given activity. The load listener drives the notify
 * methods, and each one passes the event first to the base class's interaction listener and then
 * to the listener given to show.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;

public class BaiduInterstitialMaterial extends InterstitialMaterialBase {

    private InterstitialAd interstitialAd;
    private IInterstitialListener interstitialListener;

    public BaiduInterstitialMaterial(InterstitialAd interstitialAd) {
        super(BaiduInterstitialConverter.convertInterstitial(interstitialAd));
        this.interstitialAd = interstitialAd;
    }

    /**
     * Either listener may be unset. A click that arrives before show reaches only the interaction
     * listener, because the show listener is still null then.
     */
    public void notifyClick() {
        AdEventListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        IInterstitialListener inside = this.interstitialListener;
        if (inside != null) {
            inside.onAdClick();
        }
    }

    public void notifyClose() {
        AdEventListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        IInterstitialListener inside = this.interstitialListener;
        if (inside != null) {
            inside.onAdClose();
        }
    }

    public void notifyShow() {
        AdEventListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        IInterstitialListener inside = this.interstitialListener;
        if (inside != null) {
            inside.onAdShow();
        }
    }

    /**
     * Fixed type code for plain interstitials; the video variant reports 5 instead.
     */
    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The exposure is counted before the SDK show call. The listener is stored before showAd
        // so that events fired while the ad is being shown can reach it.
        this.increaseExposedCount();
        this.interstitialListener = listener;
        this.interstitialAd.showAd(activity);
    }
}
