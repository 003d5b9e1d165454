/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

public class RewardAd extends Ad {
    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }

    private RewardAdListener listener;

    RewardAd(long posId) {
        super(posId);
    }

    public static void load(RewardAdRequest request, RewardAdLoadListener l) {
        AdContent.later(() -> {
            if (noAd(request)) {
                l.onAdLoadError(2001, "no ad");
                return;
            }
            l.onAdLoaded(new RewardAd(request.posId));
        });
    }

    public void setListener(RewardAdListener listener) {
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
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }
}
