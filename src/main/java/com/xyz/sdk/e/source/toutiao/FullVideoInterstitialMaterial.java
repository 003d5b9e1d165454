/*
 * Adapts one loaded full-screen video object to the interstitial material API. show() counts an
 * exposure and attaches a listener that forwards show and close events and treats a tap on the
 * video bar as an ad click. It then asks the SDK to play the video in the given activity. Show and
 * click reach both the base class's interaction listener and the caller's listener, close reaches
 * only the caller, and skip and completion are ignored.
 */
package com.xyz.sdk.e.source.toutiao;

import android.app.Activity;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;

import java.lang.ref.WeakReference;

public class FullVideoInterstitialMaterial extends InterstitialMaterialBase {


    private TTFullVideoObject fullVideoObject;
    private WeakReference<Activity> activityRef;

    public FullVideoInterstitialMaterial(TTFullVideoObject fullVideoObject) {
        super(ToutiaoFullVideoConverter.convertFullVideo(fullVideoObject));
        this.fullVideoObject = fullVideoObject;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void show(Activity activity, final IInterstitialListener interstitialListener) {
        // The exposure is counted as soon as show() runs, not when onShow fires later.
        increaseExposedCount();
        this.activityRef = new WeakReference<>(activity);
        fullVideoObject.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {
            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onShow() {
                AdEventListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onVideoBarClick() {
                AdEventListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
            }
        });
        fullVideoObject.showFullVideoVs(activity);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }
}
