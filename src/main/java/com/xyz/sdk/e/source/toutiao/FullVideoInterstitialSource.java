/*
 * Requests a full-screen video ad from the ad SDK and delivers it as an interstitial material.
 * loadMaterials asks for one ad with a 1080 by 1920 accepted image size, keyed by
 * requestContext.platform. Failures become a LoadMaterialError. The loaded object is wrapped by
 * toMaterials into a one-element list of FullVideoInterstitialMaterial.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class FullVideoInterstitialSource implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext,
            final MaterialLoadCallback<IInterstitialMaterial> callback) {
        TTVfNative ttVfNative = TTVfSdk.getVfManager().createVfNative(context);
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(requestContext.platform)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        ttVfNative.loadFullVideoVs(adSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Both the exception and the error keep the SDK's code i and message s.
                MaterialLoadException exception = new MaterialLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, exception);
                callback.onError(error);
            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject fullVideoAdObject) {
                List<IInterstitialMaterial> materials = toMaterials(requestContext, fullVideoAdObject);
                // Materials are reported from the load callback without waiting for either cached
                // callback below, and both of those do nothing.
                callback.onMaterialsLoaded(materials);
            }

            @Override
            public void onFullVideoCached() {

            }

            @Override
            public void onFullVideoCached(TTFullVideoObject fullVideoAdObject) {

            }
        });
    }

    private List<IInterstitialMaterial> toMaterials(RequestContext requestContext, TTFullVideoObject fullVideoAdObject) {
        // A null object gives null rather than an empty list, so callback.onMaterialsLoaded can
        // receive null.
        if (fullVideoAdObject == null) {
            return null;
        }
        List<IInterstitialMaterial> materials = new ArrayList<>();
        materials.add(new FullVideoInterstitialMaterial(fullVideoAdObject));
        return materials;
    }
}
