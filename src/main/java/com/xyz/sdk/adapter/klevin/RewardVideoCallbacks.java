/*
 * Passes Klevin reward video events to two listeners: clicks and shows go to the interaction
 * listener, and completion and errors go to the reward listener. The reward state starts at 2,
 * becomes 1 once markRewarded is called, and is placed in the RewardVideoResult built on
 * completion. Each notify is skipped when its listener is null.
 */
package com.xyz.sdk.adapter.klevin;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

/**
 * 激励视频播放回调下发器
 */
public class RewardVideoCallbacks {
    /**
     * Never reset here, so after markRewarded every later completion carries 1.
     */
    private int rewardState = 2;

    private AdEventListener interactionListener;
    private IRewardVideoListener rewardListener;

    public void notifyClick() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyComplete() {
        if (rewardListener != null) {
            // A new result is built on each completion from the state at that moment.
            RewardVideoResult result = new RewardVideoResult(rewardState);
            rewardListener.onComplete(result);
        }
    }

    public void notifyShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void markRewarded() {
        this.rewardState = 1;
    }

    public void notifyError(int errorCode, String errorMsg) {
        if (rewardListener != null) {
            RewardVideoError error = new RewardVideoError(errorCode, errorMsg);
            rewardListener.onError(error);
        }
    }

    public void setRewardListener(IRewardVideoListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setInteractionListener(AdEventListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
