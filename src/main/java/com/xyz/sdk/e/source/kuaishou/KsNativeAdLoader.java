/*
 * Loads native feed ads for one request and turns each SDK ad into a KsNativeMaterial, exposed as
 * IEmbeddedMaterial. The slot id comes from the request's platform string and the ad count from
 * retryCount. Results or errors reach the supplied callback through onMaterialsLoaded or onError.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class KsNativeAdLoader implements MaterialLoader<IEmbeddedMaterial> {
    @SuppressWarnings("unchecked")
    @Override
    public void loadMaterials(final Context context, final RequestContext requestContext, final MaterialLoadCallback<IEmbeddedMaterial> loadCallback) {
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // 0L is the fallback handed to the parser. An id of 0 or below is a configuration error
        // with code 90001.
        long adSpaceId = stringUtils.longValue(requestContext.platform, 0L);
        if (adSpaceId <= 0) {
            // Posted to the front of the main queue, so onError runs on the main thread and not
            // inside this call.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    LoadMaterialError error = new LoadMaterialError(90001, "广告位配置错误");
                    loadCallback.onError(error);
                }
            });
            return;
        }

        // No load manager means the SDK did not initialize. This error is delivered synchronously
        // on the calling thread.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            KsSdkException exception = new KsSdkException(-1, "Sdk init failed!");
            LoadMaterialError error = new LoadMaterialError(-1, "Sdk init failed!", exception);
            loadCallback.onError(error);
            return;
        }

        // The number of ads requested is taken from requestContext.retryCount.
        KsScene scene = new KsScene.Builder(adSpaceId)
                .adNum(requestContext.retryCount)
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                KsSdkException toast = new KsSdkException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, toast);
                loadCallback.onError(error);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> mixedFeedAdList) {
                // May pass null to the callback when the SDK returns no ads.
                List<IEmbeddedMaterial> embeddedMaterials = toMaterials(requestContext, mixedFeedAdList);
                loadCallback.onMaterialsLoaded(embeddedMaterials);
            }
        });
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns a list, possibly empty, without
     * ads whose mapped type is -1. For example, an SDK material type of 0, or any value other than
     * 1, 2 or 3, maps to -1 and the ad is dropped.
     */
    private List<IEmbeddedMaterial> toMaterials(RequestContext requestContext, List<KsNativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            return null;
        }

        ArrayList<IEmbeddedMaterial> materials = new ArrayList<>(nativeAdList.size());
        for (final KsNativeAd nativeAd : nativeAdList) {
            IEmbeddedMaterial embeddedMaterial = new KsNativeMaterial(nativeAd);
            if (embeddedMaterial.getMaterialType() == -1) {
                continue;
            }
            materials.add(embeddedMaterial);
        }
        return materials;
    }
}
