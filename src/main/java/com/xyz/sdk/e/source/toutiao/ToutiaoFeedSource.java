/*
 * Loads a list of feed ads from the ad SDK and converts them into embedded materials. The slot
 * asks for as many ads as requestContext.retryCount, with a 228 by 150 image size. Failures become
 * a LoadMaterialError. Results pass through toMaterials, which wraps each object in a
 * NativeAdMaterial and keeps only those whose material type is not -1.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流源
 */

public class ToutiaoFeedSource implements MaterialLoader<IEmbeddedMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext,
            final MaterialLoadCallback<IEmbeddedMaterial> callback) {
        TTVfNative ttVfNative = TTVfSdk.getVfManager().createVfNative(context);
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(requestContext.platform)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(requestContext.retryCount)
                .build();
        ttVfNative.loadVfList(adSlot, new TTVfNative.VfListListener() {
            @Override
            public void onError(int i, String s) {
                MaterialLoadException exception = new MaterialLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, exception);
                callback.onError(error);
            }

            @Override
            public void onVfListLoad(List<TTVfObject> list) {
                List<IEmbeddedMaterial> materials = toMaterials(requestContext, list);
                callback.onMaterialsLoaded(materials);
            }
        });
    }


    private List<IEmbeddedMaterial> toMaterials(RequestContext context, List<TTVfObject> objects) {
        // A null or empty SDK result gives null, whereas a non-empty result whose objects are all
        // filtered out gives an empty list.
        if (objects == null || objects.isEmpty()) {
            return null;
        }

        List<IEmbeddedMaterial> materials = new ArrayList<>(objects.size());
        for (TTVfObject object : objects) {
            NativeAdMaterial material = new NativeAdMaterial(object);
            // Objects whose material type comes out as -1 are dropped. For example, 3 objects with
            // one such type give a list of 2.
            if (material.getMaterialType() != -1) {
                materials.add(material);
            }
        }
        return materials;
    }


}
