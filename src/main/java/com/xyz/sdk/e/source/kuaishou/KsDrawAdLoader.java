/*
 * Loads draw-style video feed ads for one request. It parses the ad slot id from the request's
 * platform string, asks the SDK load manager for ads, and wraps each returned ad in a
 * KsDrawMaterial. Results and errors reach the supplied callback through onMaterialsLoaded or
 * onError.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class KsDrawAdLoader implements MaterialLoader<KsDrawMaterial> {
    @SuppressWarnings("unchecked")
    @Override
    public void loadMaterials(final Context context, final RequestContext requestContext, final MaterialLoadCallback<KsDrawMaterial> loadCallback) {
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // 0L is the fallback handed to the parser. Any id that ends up at 0 or below is rejected
        // by the next check.
        long adSpaceId = stringUtils.longValue(requestContext.platform, 0L);
        if (adSpaceId <= 0) {
            // The configuration error, code 90001, is posted to the front of the main thread
            // queue. The callback then runs on the main thread, ahead of other queued messages,
            // rather than inside this call.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    LoadMaterialError error = new LoadMaterialError(90001, "广告位配置错误");
                    loadCallback.onError(error);
                }
            });
            return;
        }

        // A null load manager is treated as a failed SDK init. It is reported with code -1
        // synchronously on the calling thread, unlike the slot error above.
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
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                KsSdkException toast = new KsSdkException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, toast);
                loadCallback.onError(error);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> drawAdList) {
                // Conversion returns null when the SDK delivers no ads, and that null goes to the
                // callback as is.
                List<KsDrawMaterial> materials = toMaterials(requestContext, drawAdList);
                loadCallback.onMaterialsLoaded(materials);
            }
        });
    }

    /**
     * Returns null for a null or empty list, otherwise one material per ad that passes the -1 type
     * filter. KsDrawMaterial reports type 7 in every case, so the filter keeps every ad here.
     */
    private List<KsDrawMaterial> toMaterials(RequestContext requestContext, List<KsDrawAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            return null;
        }

        ArrayList<KsDrawMaterial> materials = new ArrayList<>(nativeAdList.size());
        for (final KsDrawAd nativeAd : nativeAdList) {
            KsDrawMaterial drawVideoMaterial = new KsDrawMaterial(nativeAd);
            if (drawVideoMaterial.getMaterialType() == -1) {
                continue;
            }
            materials.add(drawVideoMaterial);
        }
        return materials;
    }
}
