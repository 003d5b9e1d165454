/*
 * Requests a feed list of native ads from the ad SDK and reports them to the mediation callback as
 * embedded materials. loadMaterials builds video settings and a request from the RequestContext.
 * The SDK listener then converts the returned ads through toMaterials and picks the outcome: error
 * 5 when the SDK fails, error 7 when nothing usable comes back, and the whole list when there are
 * several. A single video ad is cached first, and error 9 is reported if caching fails.
 */
package com.xyz.sdk.e.source.juhe.nativead;

import android.content.Context;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdLoadListener;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.NativeAdData;
import com.voguetool.sdk.client.VideoSettings;
import com.voguetool.sdk.client.feedlist.FeedListNativeAdListener;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.e.source.juhe.JuheLoadError;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader implements MaterialLoader<IEmbeddedMaterial> {
	@Override
	public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IEmbeddedMaterial> callback) {
		final VideoSettings videoSettings = new VideoSettings.Builder()
				.setAutoPlayMuted(true)
				.setNeedProgressBar(false)
				.setEnableUserControl(false)
				.setEnableDetailPage(false)
				.setAutoPlayPolicy(1)
				.build();

		// The code id comes from requestContext.platform and the requested ad count from
		// requestContext.retryCount, so a retryCount of 3 asks for three ads.
		AdRequest mAdRequest = new AdRequest.Builder(context)
				.setCodeId(requestContext.platform)
				.appendParameter("com.sdk.key.ESP", 2048)
				.setAdRequestCount(requestContext.retryCount)
				.setVideoSettings(videoSettings)
				.build();

		mAdRequest.loadFeedListNativeAd(new FeedListNativeAdListener() {
			@Override
			public void onAdError(AdError adError) {
				callback.onError(new JuheLoadError(5, adError.getErrorMessage()));
			}

			@Override
			public void onAdLoaded(final List<NativeAdData> list) {
				final List<IEmbeddedMaterial> materials = toMaterials(requestContext, list);
				if (materials == null || materials.isEmpty()) {
					callback.onError(new JuheLoadError(7, "no data back!"));
				} else if (materials.size() > 1) {
					callback.onMaterialsLoaded(materials);
				} else {
					// a single video ad is cached before it is delivered
					final NativeAdData data = list.get(0);
					// Only the single-material case waits on data.load, and onMaterialsLoaded is
					// called from onLoadCompleted, after the cache step.
					if (data.isVideoAd()) {
						data.load(new AdLoadListener() {
							@Override
							public void onLoadCompleted() {
								callback.onMaterialsLoaded(materials);
							}

							@Override
							public void onLoadError(AdError adError) {
								callback.onError(new JuheLoadError(9, "video cache failed!"));
							}
						});
					} else {
						callback.onMaterialsLoaded(materials);
					}
				}
			}
		});
	}

	/**
	 * Returns null for a null or empty list; otherwise it wraps each ad in a JuheNativeMaterial
	 * and keeps those whose type is not -1. The result can still be empty, and the caller treats
	 * that the same as null.
	 */
	private List<IEmbeddedMaterial> toMaterials(RequestContext requestContext, List<NativeAdData> nativeAdDataList) {
		if (nativeAdDataList == null || nativeAdDataList.isEmpty()) {
			return null;
		}
		List<IEmbeddedMaterial> list = new ArrayList<IEmbeddedMaterial>(nativeAdDataList.size());
		for (NativeAdData nativeAdData : nativeAdDataList) {
			JuheNativeMaterial embeddedMaterial = new JuheNativeMaterial(nativeAdData);
			if (embeddedMaterial.getMaterialType() != -1) {
				list.add(embeddedMaterial);
			}
		}
		return list;
	}
}
