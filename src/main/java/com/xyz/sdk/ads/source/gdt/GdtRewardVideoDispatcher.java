/*
 * Relays reward video events from the GDT listener to the mediation listeners set on it, and
 * records whether a reward was granted. resultType starts at 2 and becomes 1 once notifyReward
 * runs. notifyComplete reports that value to the reward listener and clears the static
 * currentListener of GdtRewardVideoMaterial.
 */
package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class GdtRewardVideoDispatcher {

    private IRewardVideoListener listener;
    /**
     * Stays 2 until a reward arrives, then stays 1 for the rest of this dispatcher's life, since
     * nothing resets it.
     */
    private int resultType = 2;
    private AdEventListener interactionListener;

    public void notifyClick() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyComplete() {
        if (listener != null) {
            RewardVideoResult result = new RewardVideoResult(resultType);
            listener.onComplete(result);
        }
        // This is cleared even when no listener is set, so the lifecycle callback in
        // GdtRewardVideoMaterial finds no listener to complete afterwards.
        GdtRewardVideoMaterial.currentListener = null;
    }

    public void notifyShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void notifyReward() {
        resultType = 1;
    }

    /**
     * Errors are dropped when no reward listener has been set yet, i.e. before the material was
     * shown.
     */
    public void notifyError(int code, String message) {
        if (listener != null) {
            RewardVideoError error = new RewardVideoError(code, message);
            listener.onError(error);
        }
    }

    public void setListener(IRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setInteractionListener(AdEventListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
