/*
 * Loads a splash ad straight into the supplied container and passes its events on to the splash
 * view listener. A SplashMaterial in image mode 1 is created first, bound to the container's
 * touches, and handed to detachView when the ad shows. Once cancel sets the cancelled flag,
 * dismiss and click events stop reaching the listener. Errors and show events still pass through
 * after a cancel.
 */
package com.xyz.sdk.e.source.juhe.j;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.ViewGroup;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.splash.SplashAdListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.e.source.juhe.JuheMaterialInfo;
import com.xyz.sdk.engine.utils.TouchUtils;

public class SplashAdLoader implements SplashLoader {
	private boolean closed = false;
	private boolean cancelled;

	@Override
	@MainThread
	public void cancel() {
		// Called on the main thread; the library callbacks below read this flag.
		cancelled = true;
	}

	@Override
	public void loadSplash(Activity activity, RequestContext requestContext,
	                       final ViewGroup container, final SplashViewListener listener) {
		AdRequest adRequest = new AdRequest.Builder(activity)
				//广告位ID
				.setCodeId(requestContext.platform)
				//广告加载超时时间
				.setTimeoutMs(5000)
				//广告容器
				.setAdContainer(container)
				.build();

		IMaterialInfo materialInfo = new JuheMaterialInfo();
		materialInfo.setImageMode(1);
		final SplashMaterialWrapper material = new SplashMaterial(materialInfo);
		// Touches are bound to the container before the load, so taps on the displayed ad are tied
		// to this material.
		TouchUtils.attachTouchListener(container, material);
		adRequest.loadSplashAd(new SplashAdListener() {

			@Override
			public void onAdError(AdError adError) {
				if (listener != null) {
					// A null error is reported as code -1 with the message "unknown".
					int code = adError != null ? adError.getErrorCode() : -1;
					String msg = adError != null ? adError.getErrorMessage() : "unknown";
					listener.onViewError(code, msg);
				}
			}

			@Override
			public void onAdShow() {
				if (listener != null) {
					// When the ad shows, the listener receives the container together with this
					// load's material.
					listener.detachView(container, material);
				}
			}

			@Override
			public void onAdExposure() {
				if (cancelled) {
					return;
				}
			}

			@Override
			public void onAdDismissed() {
				if (cancelled) {
					return;
				}
				if (listener != null) {
					listener.onAdDismiss();
				}
			}

			@Override
			public void onAdClicked() {
				if (cancelled) {
					return;
				}
				if (listener != null) {
					listener.onAdClicked();
				}
			}
		});
	}
}
