/*
 * Loads one Klevin reward video ad per request, following the same steps as the interstitial
 * loader. request.platform is parsed as a long position id, and a non-positive result is reported
 * as error 90001, posted to the front of the main queue, without calling the SDK. A successful
 * load becomes a one-item list of KlevinRewardVideoMaterial, and a load error becomes a
 * LoadMaterialError.
 */
package com.xyz.sdk.adapter.klevin;

import android.content.Context;

import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * KLEVIN激励视频广告源
 */
public class KlevinRewardVideoLoader implements MaterialLoader<IRewardVideoMaterial> {
    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<IRewardVideoMaterial> callback) {
        String posId = request.platform;
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // The 0 default and any non-positive parsed value both lead to the configuration error
        // below.
        long pid = stringUtils.longValue(posId, 0L);
        if (pid <= 0L) {
            IHandlerUtils iHandlerUtils = CM.use(IHandlerUtils.class);
            // Posting instead of calling directly means the callback fires only after
            // loadMaterials has returned.
            iHandlerUtils.mainHandler().postAtFrontOfQueue(new Runnable() {

                @Override
                public void run() {
                    LoadMaterialError error = new LoadMaterialError(90001, "广告位配置错误");
                    callback.onError(error);
                }
            });
            return;
        }

        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.setPosId(pid).setAdCount(1);
        // Results are delivered on the SDK's callback thread, without the main-thread hop used for
        // the configuration error.
        RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {

            @Override
            public void onAdLoaded(RewardAd rewardAd) {
                List<IRewardVideoMaterial> materialList = buildMaterialList(request, rewardAd);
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
     * A null ad gives a null list, so onMaterialsLoaded can receive null.
     */
    private List<IRewardVideoMaterial> buildMaterialList(RequestContext request, RewardAd rewardAd) {
        if (rewardAd == null) {
            return null;
        }
        List<IRewardVideoMaterial> list = new ArrayList<>(1);
        list.add(new KlevinRewardVideoMaterial(rewardAd));
        return list;
    }
}
