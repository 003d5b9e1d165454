/*
 * A reward video material built around a Klevin RewardAd. doShow counts an exposure and passes the
 * current reward listener to a RewardVideoCallbacks helper. It then installs a Klevin listener
 * that sends click, show, error, reward and close events through that helper. A close reports
 * completion, carrying whatever reward state onReward has left.
 */
package com.xyz.sdk.adapter.klevin;

import android.app.Activity;

import com.tencent.klevin.ads.ad.RewardAd;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;

public class KlevinRewardVideoMaterial extends BaseRewardVideoMaterial {

    private final RewardAd rewardAd;

    /**
     * One helper serves the material for its whole life, and its reward state is not reset here,
     * so once rewarded it stays rewarded.
     */
    private RewardVideoCallbacks callbacks;

    public KlevinRewardVideoMaterial(RewardAd ad) {
        super(RewardAdConverter.fromRewardAd(ad));
        this.rewardAd = ad;
        callbacks = new RewardVideoCallbacks();
        // The interaction listener is read once, at construction, and handed to the helper.
        callbacks.setInteractionListener(getInteractionListener());
    }

    @Override
    protected void doShow(Activity activity) {
        increaseExposedCount();
        // The base class's reward listener is handed to the helper on each show, so completion and
        // errors go to the current listener.
        setRewardListener(rewardListener);
        RewardAd ad = rewardAd;
        if (ad != null) {
            ad.setListener(new RewardAd.RewardAdListener() {

                @Override
                public void onAdClick() {
                    callbacks.notifyClick();
                }

                @Override
                public void onAdClosed() {
                    callbacks.notifyComplete();
                }

                @Override
                public void onAdError(int i, String s) {
                    callbacks.notifyError(i, s);
                }

                @Override
                public void onAdShow() {
                    // videoCompleted is cleared on show and set only by onVideoComplete, so it is
                    // true only if onVideoComplete came after the latest show.
                    videoCompleted = false;
                    callbacks.notifyShow();
                }

                @Override
                public void onAdSkip() {

                }

                @Override
                public void onReward() {
                    callbacks.markRewarded();
                }

                @Override
                public void onVideoComplete() {
                    videoCompleted = true;
                }
            });
            ad.show();
        }
    }

    public void setRewardListener(IRewardVideoListener rewardListener) {
        this.callbacks.setRewardListener(rewardListener);
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }
}
