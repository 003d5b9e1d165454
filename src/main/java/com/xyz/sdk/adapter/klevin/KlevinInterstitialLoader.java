/*
 * Loads one Klevin interstitial ad per request. The position id is request.platform parsed as a
 * long. A non-positive id is reported as error 90001 through the main handler, and the SDK is
 * never called. Otherwise the SDK's load result is either wrapped in a one-item list of
 * KlevinInterstitialMaterial or turned into a LoadMaterialError, and then given to the callback.
 */
package com.xyz.sdk.adapter.klevin;

import android.content.Context;

import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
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

/**
 * KLEVIN插屏广告源
 */
public class KlevinInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {
    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<IInterstitialMaterial> callback) {
        String posId = request.platform;
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // The default of 0 is what the check below rejects, together with any parsed value that is
        // zero or negative.
        long pid = stringUtils.longValue(posId, 0L);
        if (pid <= 0L) {
            IHandlerUtils iHandlerUtils = CM.use(IHandlerUtils.class);
            // The error is posted to the front of the main queue instead of being called directly,
            // so onError never runs inside loadMaterials itself.
            iHandlerUtils.mainHandler().postAtFrontOfQueue(new Runnable() {

                @Override
                public void run() {
                    LoadMaterialError error = new LoadMaterialError(90001, "广告位配置错误");
                    callback.onError(error);
                }
            });
            return;
        }

        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
        builder.setPosId(pid).setAdCount(1);
        // Unlike the configuration error, these callbacks are not re-posted and run on whatever
        // thread the SDK uses.
        InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                List<IInterstitialMaterial> materialList = buildMaterialList(request, interstitialAd);
                callback.onMaterialsLoaded(materialList);
            }

            @Override
            public void onAdLoadError(int code, String message) {
                LoadMaterialError error = new LoadMaterialError(code, message);
                callback.onError(error);
            }
        });
    }

    /**
     * Returns null for a null ad, so onMaterialsLoaded may receive null; otherwise it returns a
     * single-element list.
     */
    private List<IInterstitialMaterial> buildMaterialList(RequestContext request, InterstitialAd interstitialAd) {
        if (interstitialAd == null) {
            return null;
        }
        List<IInterstitialMaterial> list = new ArrayList<>(1);
        list.add(new KlevinInterstitialMaterial(interstitialAd));
        return list;
    }
}
