/*
 * Lets the loader's callbacks reach listeners the material only receives later. The loader owns
 * this object from the start. RewardVideoMaterial supplies the interaction listener in its
 * constructor and the reward listener at show time. Each notify method does nothing while its
 * listener is unset.
 */
package com.xyz.sdk.e.source.juhe.i;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class RewardVideoListenerHolder {

	private IRewardVideoListener listener;
	private AdEventListener interactionListener;

	public void notifyAdClick() {
		if (interactionListener != null) {
			interactionListener.onAdClick();
		}
	}

	public void notifyAdShow() {
		if (interactionListener != null) {
			interactionListener.onAdShow();
		}
	}

	public void notifyRewardComplete(boolean completed) {
		if (listener != null) {
			// completed true maps to result code 1 and false maps to 2.
			RewardVideoResult result = new RewardVideoResult(completed ? 1 : 2);
			listener.onComplete(result);
		}
		// Clearing the static pending listener stops the activity-destroy fallback in
		// RewardVideoMaterial from delivering a second result.
		RewardVideoMaterial.pendingListener = null;
	}

	public void notifyError(int errCode, String errMsg) {
		if (listener != null) {
			RewardVideoError error = new RewardVideoError(errCode, errMsg);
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
