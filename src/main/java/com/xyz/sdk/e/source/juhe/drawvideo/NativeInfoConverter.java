/*
 * Builds a JuheMaterialInfo from a vendor native ad, with setters chosen so the title,
 * description, icon URL and image URL read back through getTitle, getDesc, getIconUrl and
 * getClickUrl, and image mode is 2 for video ads, 1 otherwise.
 */
package com.xyz.sdk.e.source.juhe.drawvideo;

import com.voguetool.sdk.client.NativeAdData;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.source.juhe.JuheMaterialInfo;

public class NativeInfoConverter {
    public static IMaterialInfo toMaterialInfo(NativeAdData nativeAdInfo) {
        IMaterialInfo materialInfo = new JuheMaterialInfo();
        materialInfo.setClickUrl(nativeAdInfo.getTitle());
        materialInfo.setAdvId(nativeAdInfo.getDesc());
        materialInfo.setImageMode(nativeAdInfo.isVideoAd() ? 2 : 1);
        materialInfo.setEndCardUrl(nativeAdInfo.getIconUrl());
        materialInfo.setVideoUrl(nativeAdInfo.getImageUrl());
        return materialInfo;
    }
}
