/*
 * Produces one interstitial material per request without contacting the ad network; the real load
 * is deferred to InterstitialAdMaterial.show. On the main thread it takes the current top
 * activity. If that activity is alive, it is wrapped with the request's platform value as the code
 * ID and handed to the callback as a single-item list. If the activity is missing or not alive,
 * the callback gets error -1 instead.
 */
package com.xyz.sdk.e.source.juhe.h;

import android.app.Activity;
import android.content.Context;

import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialLoader implements MaterialLoader<IInterstitialMaterial> {

	@Override
	public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IInterstitialMaterial> listener) {
		// Posting at the front of the main queue runs the top-activity check and the callback on
		// the main thread, ahead of messages already queued.
		CM.use(IHandlerUtils.class)
				.mainHandler().postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				Activity foregroundActivity = CM.use(IActivityLifecycleObservable.class).topActivity();
				if (foregroundActivity == null || !CM.use(IUtils.class).isActivityAlive(foregroundActivity)) {
					if (listener != null) {
						LoadMaterialError loadError = new LoadMaterialError(-1, "activity not alive");
						listener.onError(loadError);
					}
					return;
				}

				// requestContext.platform is used as the ad unit code ID for the later load.
				IInterstitialMaterial interstitialMaterial = new InterstitialAdMaterial(foregroundActivity, requestContext.platform);

				List<IInterstitialMaterial> materialList = new ArrayList<>(1);
				materialList.add(interstitialMaterial);
				listener.onMaterialsLoaded(materialList);
			}
		});
	}
}
