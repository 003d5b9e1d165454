/*
 * Loads draw ads from the Ks SDK for a mediation slot and hands them back as KsDrawMaterial
 * objects. fetch resolves the SDK slot id from host configuration and fails early through the host
 * handler if it is not positive. Otherwise it requests slot.adCount ads and relays the SDK's error
 * or list callback to the mediation callback.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class KsDrawAdLoader implements MaterialFetcher<KsDrawMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo slot, final MaterialLoadCallback<KsDrawMaterial> callback) {

        // The slot key is looked up as a long with default 0, so a missing entry lands in the
        // error branch below.
        long ksSlotId = SdkDelegate.getInstance().getLong(slot.slotKey, 0L);

        // Error 90001 is posted to the front of the host handler's queue, so onError runs after
        // fetch returns rather than inside it.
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

        final KsScene scene = new KsScene.Builder(ksSlotId)
                .adNum(slot.adCount)
                .build();

        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

            @Override
            public void a(final int i, final String s) {
                // The SDK code and message are kept both on the mediation error and on the wrapped
                // KSLoadMaterialError cause.
                KSLoadMaterialError e = new KSLoadMaterialError(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, e);
                callback.onError(error);
            }

            @Override
            public void a(@Nullable List<KsDrawAd> list) {
                // onSuccess receives null when the SDK hands back a null or empty list.
                List<KsDrawMaterial> ksMaterials = buildMaterials(slot, list);
                callback.onSuccess(ksMaterials);
            }
        });
    }

    private List<KsDrawMaterial> buildMaterials(AdSlotInfo slot, List<KsDrawAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<KsDrawMaterial> materials = new ArrayList<>(ads.size());
        for (KsDrawAd ad : ads) {
            KsDrawMaterial material = new KsDrawMaterial(ad);
            // Entries whose material type is -1 are dropped; KsDrawMaterial always reports 7, so
            // every draw ad is kept.
            if (material.getMaterialType() != -1) {
                materials.add(material);
            }
        }
        return materials;
    }
}
