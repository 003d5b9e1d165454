/*
 * Wraps an interstitial ad so the mediation layer can show it. Creating the material loads
 * nothing: show builds an AdRequest for the stored code ID and loads the interstitial only at that
 * point. The ad client's show, dismiss and click callbacks go to notifyAdShow, notifyAdClose and
 * notifyAdClick. Each of those informs the base class interaction listener and then the listener
 * passed to the latest show call.
 */
package com.xyz.sdk.e.source.juhe.h;

import android.app.Activity;

import com.voguetool.sdk.client.AdController;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.interstitial.InterstitialAdListener;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;
import com.xyz.sdk.e.source.juhe.JuheMaterialInfo;

public class InterstitialAdMaterial extends InterstitialMaterialBase {
	private final Activity hostActivity;
	private String codeId;
	/**
	 * Set by show and replaced on every call. It stays null until the first show, so the notify
	 * methods skip it before then.
	 */
	private IInterstitialListener listener;

	public InterstitialAdMaterial(Activity hostActivity, String codeId) {
		super(new JuheMaterialInfo());
		this.hostActivity = hostActivity;
		this.codeId = codeId;
	}

	/**
	 * The interaction listener is notified before the show listener, and either one may be null.
	 */
	public void notifyAdClick() {
		AdEventListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdClick();
		}
		if (listener != null) {
			listener.onAdClick();
		}
	}

	public void notifyAdClose() {
		AdEventListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdClose();
		}
		if (listener != null) {
			listener.onAdClose();
		}
	}

	public void notifyAdShow() {
		AdEventListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdShow();
		}
		if (listener != null) {
			listener.onAdShow();
		}
	}

	@Override
	public int getMaterialType() {
		return 3;
	}

	@Override
	public boolean isDownload() {
		return false;
	}

	@Override
	public boolean shouldRecycleWithActivityLifecycle() {
		return false;
	}

	@Override
	public Activity getHostActivity() {
		return hostActivity;
	}

	@Override
	public void show(Activity activity, IInterstitialListener listener) {
		// The exposure count rises before the load starts, so it counts each show call whatever
		// the load's outcome.
		increaseExposedCount();
		this.listener = listener;

		AdRequest adRequest = new AdRequest.Builder(activity)
				//广告位ID
				.setCodeId(codeId)
				.build();
		// Only the show, dismiss and click callbacks are forwarded. The loaded, error, exposure
		// and video callbacks are left empty.
		adRequest.loadInterstitialAd(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(AdController adController) {
			}

			@Override
			public void onAdError(AdError adError) {

			}

			@Override
			public void onAdShow() {
				notifyAdShow();
			}

			@Override
			public void onAdExposure() {

			}

			@Override
			public void onAdDismissed() {
				notifyAdClose();
			}

			@Override
			public void onAdVideoPlay() {

			}

			@Override
			public void onAdVideoComplete() {

			}

			@Override
			public void onAdClicked() {
				notifyAdClick();
			}
		});
	}

	@Override
	public String getECPMLevel() {
		return null;
	}
}
