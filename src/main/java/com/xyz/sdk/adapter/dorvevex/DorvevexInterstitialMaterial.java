/*
 * Wraps one loaded Dorvevex interstitial ad as a mediation interstitial material. The pricing
 * level, pick notice and abandon count go straight to the SDK ad. show counts an exposure, then
 * gives the SDK a listener. That listener relays display and click to both the base class's
 * interaction listener and the caller's IInterstitialListener, but relays close only to the
 * caller. Instances are built by InterstitialMaterialLoader.toMaterials after a successful load.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.app.Activity;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.InterstitialAd2;
import com.dorvevex.sdk.InterstitialAd2.InterstitialAdListener2;
import com.dorvevex.sdk.impl.DialogAdPresenter;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;

public class DorvevexInterstitialMaterial extends InterstitialMaterialBase {

    private InterstitialAd2 interstitialAd;

    public DorvevexInterstitialMaterial(InterstitialAd2 nativeAd) {
        // The base class is built from the converter's view of the SDK ad, and the same ad is kept
        // so every later call can delegate to it.
        super(ImageInfoConverter.convert(nativeAd));
        this.interstitialAd = nativeAd;
    }

    @Override
    public String getECPMLevel() {
        return interstitialAd.getECPMLevel();
    }

    @Override
    public void notifyAbandon(int count) {
        interstitialAd.setInteractionType(count);
    }

    @Override
    public void onPicked() {
        interstitialAd.onPicked();
    }

    @Override
    public int getMaterialType() {
        // Fixed material type 3, the same value DorvevexNativeMaterial reports for the
        // AdConstants.TYPE_ONE image mode.
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void show(Activity activity, final IInterstitialListener adListener) {
        // The exposure is counted when show is requested, before the SDK reports that the ad is
        // actually on screen.
        increaseExposedCount();

        InterstitialAdListener2 listener = new InterstitialAdListener2() {
            @Override
            public void onAdShow() {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAdClicked() {
                // Click info can only be read when the SDK ad is a DialogAdPresenter. It is stored
                // before any listener is notified, so listeners that react to the click can
                // already read it.
                if (interstitialAd instanceof DialogAdPresenter) {
                    ClickInfo ci = ((DialogAdPresenter) interstitialAd).getXMClickInfo();
                    if (ci != null) {
                        setXMClickInfo(ci);
                    }
                }
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // Close reaches only the listener passed to show; the interaction listener gets
                // show and click but no close.
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        };

        interstitialAd.show(activity, listener);
    }
}
