/*
 * Relays reward video SDK events to the two listeners that a material installs. The interaction
 * listener receives show and click events, and the reward listener receives completion and errors.
 * Each notify method does nothing while its listener is unset.
 */
package com.xyz.sdk.e.source.baidu;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class BaiduRewardVideoCallbacks {

    private IRewardVideoListener rewardVideoListener;
    private AdEventListener interactionListener;

    public void notifyClick() {
        AdEventListener listener = interactionListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Reports completion with result code 1, then clears the material's static pending listener.
     * If the activity-destroy path in BaiduRewardVideoMaterial runs afterwards, it finds nothing
     * left to report.
     */
    public void notifyComplete() {
        IRewardVideoListener listener = rewardVideoListener;
        if (listener != null) {
            RewardVideoResult result = new RewardVideoResult(1);
            listener.onComplete(result);
        }
        BaiduRewardVideoMaterial.pendingListener = null;
    }

    public void notifyShow() {
        AdEventListener listener = interactionListener;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Errors go only to the reward listener; the interaction listener is never told about them.
     */
    public void notifyError(int code, String message) {
        IRewardVideoListener listener = rewardVideoListener;
        if (listener != null) {
            RewardVideoError error = new RewardVideoError(code, message);
            listener.onError(error);
        }
    }

    public void setRewardVideoListener(IRewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    public void setInteractionListener(AdEventListener interactionListener) {
        this.interactionListener = interactionListener;
    }

}
