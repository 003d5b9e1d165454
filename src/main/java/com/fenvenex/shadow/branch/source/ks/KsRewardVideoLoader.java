/*
 * Loads reward video ads from the Ks SDK and wraps each one in a KsRewardVideoMaterial. Like the
 * other Ks loaders it resolves the slot id from host configuration and reports a non-positive id
 * as error 90001 through the host handler, but it always asks for exactly one ad.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.IRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class KsRewardVideoLoader implements MaterialFetcher<IRewardVideoMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo slot, final MaterialLoadCallback<IRewardVideoMaterial> callback) {
        // Default 0 means an unset slot key fails the check below.
        long ksSlotId = SdkDelegate.getInstance().getLong(slot.slotKey, 0L);

        // The error is posted rather than sent directly, so the callback never runs during fetch.
        if (ksSlotId <= 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LoadMaterialError error = new LoadMaterialError(90001, "广告位配置错误");
                    callback.onError(error);
                }
            };
            SdkDelegate.getInstance().getHandler().postAtFrontOfQueue(runnable);
            return;
        }

        // The ad count is fixed at 1 here, whatever slot.adCount holds.
        final KsScene scene = new KsScene.Builder(ksSlotId)
                .adNum(1)
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void a(final int i, final String s) {
                // Both the mediation error and its KSLoadMaterialError cause keep the SDK code and
                // message.
                KSLoadMaterialError e = new KSLoadMaterialError(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, e);
                callback.onError(error);
            }

            @Override
            public void a(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty SDK list gives onSuccess a null list.
                List<IRewardVideoMaterial> ksMaterials = buildMaterials(slot, list);
                callback.onSuccess(ksMaterials);
            }
        });
    }

    private List<IRewardVideoMaterial> buildMaterials(AdSlotInfo slot, List<KsRewardVideoAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<IRewardVideoMaterial> materials = new ArrayList<>(ads.size());
        for (KsRewardVideoAd ad : ads) {
            // No type filtering here: every SDK ad becomes a material.
            materials.add(new KsRewardVideoMaterial(ad));
        }
        return materials;
    }
}
