/*
 * Loaded interstitial ad, delivered by InterstitialListener.onAdLoaded. show takes the hosting
 * Activity and a listener that reports show, click, close and error; dismiss, pick notification
 * and an eCPM level query complete it.
 */
package com.dorvevex.sdk;

import android.app.Activity;
import com.dorvevex.sdk.u.AdListener;

/**
 * 插屏广告
 */

public interface InterstitialAd2 {

    void show(Activity activity, InterstitialAdListener2 interstitialAdListener2);

    void dismiss();

    void onPicked();

    void setAdListener(AdListener adListener);

    void setInteractionType(int interactionType);

    String getECPMLevel();

    /**
     * 插屏广告回调
     */

    interface InterstitialAdListener2 {
        void onAdShow();
        void onAdClicked();
        void onAdClose();
        void onError();
    }
}
