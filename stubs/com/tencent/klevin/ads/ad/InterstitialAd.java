/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

public class InterstitialAd extends Ad {
    public interface InterstitialAdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);
    }

    private InterstitialAdListener listener;

    InterstitialAd(long posId) {
        super(posId);
    }

    public static void load(InterstitialAdRequest request, InterstitialAdLoadListener l) {
        AdContent.later(() -> {
            if (noAd(request)) {
                l.onAdLoadError(2001, "no ad");
                return;
            }
            l.onAdLoaded(new InterstitialAd(request.posId));
        });
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        open(new PlainAdActivity.Callback() {
            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }
}
