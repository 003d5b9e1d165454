/*
 * Requests interstitial ads from KsAdSDK for the placement id in request.platform and delivers
 * them to the mediation callback as KsInterstitialMaterial2 objects. loadMaterials checks the id
 * and the SDK load manager first, then calls loadInterstitialAd. The listener maps SDK errors into
 * a LoadMaterialError with a KsSdkException cause, and routes loaded ads through toMaterials.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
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

public class KsInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<IInterstitialMaterial> callback) {
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // Ids of 0 or less, including the fallback 0, are rejected before the SDK is touched.
        long posId = stringUtils.longValue(request.platform, 0);
        if (posId <= 0) {
            // Posted to the front of the main queue, so the error reaches the callback
            // asynchronously, after this method returns.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new LoadMaterialError(90001, "广告位配置错误"));
                }
            });
            return;
        }
        // A null load manager is taken as a failed SDK init and reported at once with code -1.
        if (KsAdSDK.getLoadManager() == null) {
            KsSdkException sdkException = new KsSdkException(-1, "Sdk init failed!");
            callback.onError(new LoadMaterialError(-1, "Sdk init failed!", sdkException));
            return;
        }
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String message) {
                KsSdkException sdkException = new KsSdkException(code, message);
                LoadMaterialError error = new LoadMaterialError(code, message,sdkException);
                callback.onError(error);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // May pass null to onMaterialsLoaded when the SDK returns no ads.
                List<IInterstitialMaterial> materials = toMaterials(request,list);
                callback.onMaterialsLoaded(materials);
            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Otherwise it builds one
     * KsInterstitialMaterial2 per ad, and each constructor runs the reflective conversion.
     */
    private List<IInterstitialMaterial> toMaterials(RequestContext request,List<KsInterstitialAd> kpList) {
        if (kpList == null || kpList.isEmpty()) {
            return null;
        }
        List<IInterstitialMaterial> materials = new ArrayList<IInterstitialMaterial>(kpList.size());
        for (KsInterstitialAd kpInterstitialAd : kpList) {
            materials.add(new KsInterstitialMaterial2(kpInterstitialAd));
        }
        return materials;
    }
}
