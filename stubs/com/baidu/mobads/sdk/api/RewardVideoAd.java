/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean success);

        void onAdLoaded();
    }

    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;
    private boolean loaded;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onAdFailed("no ad");
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }

    public void show() {
        if (!loaded) {
            listener.onAdFailed("not loaded");
            return;
        }
        PlainAdActivity.launch(context, MobRewardVideoActivity.class, AdContent.title("Baidu", posId),
                new PlainAdActivity.Callback() {
                    boolean rewarded;

                    @Override
                    public void onShown() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onRewarded() {
                        rewarded = true;
                        listener.playCompletion();
                        listener.onRewardVerify(true);
                    }

                    @Override
                    public void onClosed() {
                        listener.onAdClose(rewarded ? 1f : 0.5f);
                    }
                });
    }
}
