/*
 * Loads full-screen video ads from KsAdSDK and hands them to the mediation layer as interstitial
 * materials. loadMaterials parses the placement id from request.platform and rejects a
 * non-positive id or an uninitialised SDK before requesting ads for that id. The SDK listener
 * reports failures through callback.onError, with a KsSdkException as the cause. On success it
 * wraps each KsFullScreenVideoAd in a KsInterstitialMaterial via toMaterials.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

public class KsFullScreenVideoLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<IInterstitialMaterial> callback) {
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // 0 is the fallback passed to longValue, and any id of 0 or less is treated as a
        // configuration error below.
        long posId = stringUtils.longValue(request.platform, 0);
        if (posId <= 0) {
            // The configuration error is posted to the front of the main-thread queue, so the
            // callback fires after loadMaterials returns. The SDK-init error below is delivered
            // synchronously instead.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new LoadMaterialError(90001, "广告位配置错误"));
                }
            });
            return;
        }
        // A null load manager is taken as a failed SDK init and reported with code -1, both as the
        // error code and inside the cause.
        if (KsAdSDK.getLoadManager() == null) {
            KsSdkException sdkException = new KsSdkException(-1, "Sdk init failed!");
            callback.onError(new LoadMaterialError(-1, "Sdk init failed!", sdkException));
            return;
        }
        // The scene carries only the placement id; no ad count is set, unlike the reward video
        // loader.
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                KsSdkException sdkException = new KsSdkException(code, message);
                LoadMaterialError error = new LoadMaterialError(code, message,sdkException);
                callback.onError(error);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // toMaterials returns null for a null or empty list, so onMaterialsLoaded can
                // receive null rather than an empty list.
                List<IInterstitialMaterial> materials = toMaterials(request, list);
                callback.onMaterialsLoaded(materials);
            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }

    /**
     * Makes one material per ad, in the SDK's order; request is not read.
     */
    private List<IInterstitialMaterial> toMaterials(RequestContext request,List<KsFullScreenVideoAd> kpList) {
        if (kpList == null || kpList.isEmpty()) {
            return null;
        }
        List<IInterstitialMaterial> materials = new ArrayList<IInterstitialMaterial>(kpList.size());
        for (KsFullScreenVideoAd kpFullScreenVideoAd : kpList) {
            materials.add(new KsInterstitialMaterial(kpFullScreenVideoAd));
        }
        return materials;
    }
}
