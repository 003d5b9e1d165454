/*
 * Requests express interstitial ads from the ad SDK and hands them to the mediation callback as
 * interstitial materials. loadMaterials builds a slot keyed by requestContext.platform. The SDK
 * listener sends errors to the callback as a LoadMaterialError, and sends results through
 * toMaterials, which wraps each returned object in an ExpressInterstitialMaterial.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTNtExpressObject;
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

public class ExpressInterstitialSource implements MaterialLoader<IInterstitialMaterial> {
    @Override
    public void loadMaterials(Context context, final RequestContext requestContext,
            final MaterialLoadCallback<IInterstitialMaterial> callback) {
        TTVfNative ttVfNative = TTVfSdk.getVfManager().createVfNative(context);
        // The slot asks for one ad, but toMaterials still converts every object the SDK returns.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(requestContext.platform)
                .setExpressViewAcceptedSize(320, 0)
                .setImageAcceptedSize(600, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        ttVfNative.loadItExpressVi(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's numeric code and message are kept twice: once in the exception used as
                // the cause, and once directly on the LoadMaterialError.
                MaterialLoadException exception = new MaterialLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, exception);
                callback.onError(error);
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
                List<IInterstitialMaterial> materials = toMaterials(requestContext, list);
                callback.onMaterialsLoaded(materials);
            }
        });
    }

    /**
     * Returns null rather than an empty list when the SDK delivers a null or empty list, so
     * onMaterialsLoaded can receive null. requestContext is not read here.
     */
    private List<IInterstitialMaterial> toMaterials(RequestContext requestContext, List<TTNtExpressObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IInterstitialMaterial> materials = new ArrayList<>(list.size());
        for (TTNtExpressObject expressAdObject : list) {
            ExpressInterstitialMaterial material = new ExpressInterstitialMaterial(expressAdObject);
            materials.add(material);
        }
        return materials;
    }
}
