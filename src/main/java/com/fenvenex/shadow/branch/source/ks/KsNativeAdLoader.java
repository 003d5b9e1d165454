/*
 * Loads native ads from the Ks SDK for a mediation slot and returns them as KsNativeMaterial
 * objects typed as IEmbeddedMaterial. The flow matches the draw loader: resolve the SDK slot id,
 * fail asynchronously on a non-positive id, request slot.adCount ads, then convert the ads or
 * forward the SDK error. Unlike the draw loader, its type filter really drops some ads.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAdLoader implements MaterialFetcher<IEmbeddedMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo slot, final MaterialLoadCallback<IEmbeddedMaterial> callback) {

        // A missing or zero configured id reads as 0 and takes the error branch.
        long ksSlotId = SdkDelegate.getInstance().getLong(slot.slotKey, 0L);

        // Posting to the front of the handler queue makes the 90001 error arrive after fetch
        // returns, ahead of other queued work.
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

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

            @Override
            public void a(final int i, final String s) {
                // The SDK error is kept as the cause so its code and message survive the wrap.
                KSLoadMaterialError e = new KSLoadMaterialError(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, e);
                callback.onError(error);
            }

            @Override
            public void a(@Nullable List<KsNativeAd> list) {
                // onSuccess gets null for a null or empty SDK list, and an empty list if every ad
                // is filtered out.
                List<IEmbeddedMaterial> ksMaterials = buildMaterials(slot, list);
                callback.onSuccess(ksMaterials);
            }
        });
    }

    private List<IEmbeddedMaterial> buildMaterials(AdSlotInfo slot, List<KsNativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> materials = new ArrayList<>(ads.size());
        for (KsNativeAd ad : ads) {
            KsNativeMaterial material = new KsNativeMaterial(ad);
            // Ads whose SDK material type maps to -1, such as type 0 or an unknown type, are left
            // out.
            if (material.getMaterialType() != -1) {
                materials.add(material);
            }
        }
        return materials;
    }
}
