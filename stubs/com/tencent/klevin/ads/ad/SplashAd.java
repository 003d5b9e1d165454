/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

public class SplashAd extends Ad {
    public interface SplashAdLoadListener {
        void onAdLoaded(SplashAd ad);

        void onAdLoadError(int code, String message);

        void onTimeOut();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();
    }

    private SplashAdListener listener;

    SplashAd(long posId) {
        super(posId);
    }

    public static void load(SplashAdRequest request, SplashAdLoadListener l) {
        AdContent.later(() -> {
            if (noAd(request)) {
                l.onAdLoadError(2001, "no ad");
                return;
            }
            l.onAdLoaded(new SplashAd(request.posId));
        });
    }

    public void setListener(SplashAdListener listener) {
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
