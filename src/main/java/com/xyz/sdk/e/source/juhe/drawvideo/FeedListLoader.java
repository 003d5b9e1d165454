/*
 * Requests draw-style feed video ads from the vendor SDK and hands them to the mediation callback
 * as embedded materials. The request uses fixed muted, no-control video settings; returned ads are
 * wrapped as NativeFeedMaterial and only video ads are kept. Failures map to code 5 for SDK
 * errors, 7 for no usable ads and 9 for a failed video cache.
 */
package com.xyz.sdk.e.source.juhe.drawvideo;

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

public class FeedListLoader implements MaterialLoader<IEmbeddedMaterial> {
    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<IEmbeddedMaterial> callback) {
        VideoSettings videoSettings = new VideoSettings.Builder()
                .setAutoPlayMuted(true)
                .setNeedProgressBar(false)
                .setEnableUserControl(false)
                .setEnableDetailPage(false)
                .setAutoPlayPolicy(1)
                .build();
        // The placement code comes from request.platform and the requested ad count from
        // request.retryCount.
        AdRequest adRequest = new AdRequest.Builder(context)
                .setCodeId(request.platform)
                .appendParameter("com.sdk.key.ESP", 2048)
                .setAdRequestCount(request.retryCount)
                .setVideoSettings(videoSettings)
                .build();
        adRequest.loadFeedListNativeAd(new FeedListNativeAdListener() {
            @Override
            public void onAdLoaded(List<NativeAdData> list) {
                final List<IEmbeddedMaterial> materials = convertToMaterials(request, list);
                // Null means the SDK returned nothing; an empty list means nothing survived the
                // video filter; both fail with code 7.
                if (materials == null || materials.isEmpty()) {
                    callback.onError(new JuheLoadError(7, "no data back!"));
                    return;
                }
                // Several materials are delivered at once without preloading.
                if (materials.size() > 1) {
                    callback.onMaterialsLoaded(materials);
                } else {
                    // With a single material, a video ad is cached through load before delivery,
                    // so the callback fires only after onLoadCompleted, or fails with code 9.
                    NativeAdData adData = list.get(0);
                    if (adData.isVideoAd()) {
                        adData.load(new AdLoadListener() {
                            @Override
                            public void onLoadError(AdError adError) {
                                callback.onError(new JuheLoadError(9, "video cache failed!"));
                            }

                            @Override
                            public void onLoadCompleted() {
                                callback.onMaterialsLoaded(materials);
                            }
                        });
                    } else {
                        callback.onMaterialsLoaded(materials);
                    }
                }
            }

            @Override
            public void onAdError(AdError adError) {
                callback.onError(new JuheLoadError(5, adError.getErrorMessage()));
            }
        });
    }

    /**
     * Returns null for a null or empty SDK list, otherwise a possibly empty list; material type 15
     * is what NativeFeedMaterial reports for video ads, so non-video ads are dropped.
     */
    private List<IEmbeddedMaterial> convertToMaterials(RequestContext request, List<NativeAdData> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> materials = new ArrayList<>(list.size());
        for (NativeAdData nativeAdData : list) {
            IEmbeddedMaterial material = new NativeFeedMaterial(nativeAdData);
            if (material.getMaterialType() == 15) {
                materials.add(material);
            }
        }
        return materials;
    }
}
