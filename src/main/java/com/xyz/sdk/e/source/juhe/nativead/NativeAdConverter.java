/*
 * Builds the JuheMaterialInfo that JuheNativeMaterial hands to its base class, copying fields from
 * one NativeAdData.
 */
package com.xyz.sdk.e.source.juhe.nativead;

import com.voguetool.sdk.client.NativeAdData;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.source.juhe.JuheMaterialInfo;

public class NativeAdConverter {
	public static IMaterialInfo convert(NativeAdData nativeAdData) {
		IMaterialInfo materialInfo = new JuheMaterialInfo();

		materialInfo.setClickUrl(nativeAdData.getTitle());
		materialInfo.setAdvId(nativeAdData.getDesc());

		// Image mode is 2 for a video ad and 1 otherwise.
		materialInfo.setImageMode(nativeAdData.isVideoAd() ? 2 : 1);
		materialInfo.setEndCardUrl(nativeAdData.getIconUrl());
		materialInfo.setVideoUrl(nativeAdData.getImageUrl());

		return materialInfo;
	}
}
