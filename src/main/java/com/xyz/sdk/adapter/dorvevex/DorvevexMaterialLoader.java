/*
 * Requests native ads from the dorvevex SDK and turns them into embedded materials. loadMaterials
 * copies the request context into an AdRequest2 and passes a LoadCallbackAdapter, which posts the
 * outcome to the main handler. On success, SuccessRunnable calls buildMaterials and hands its
 * result to the callback.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.AdSdkManager;
import com.dorvevex.sdk.NativeAd;

import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class DorvevexMaterialLoader implements MaterialLoader<IEmbeddedMaterial> {
    @Override
    public void loadMaterials(Context context, RequestContext requestContext, MaterialLoadCallback<IEmbeddedMaterial> callback) {
        AdSdkManager.getInstance(context).getAdLoader().loadNative(
                new AdRequest2.Builder()
                        .setPgType(requestContext.pgType)
                        .setChannel(requestContext.channel)
                        .setSource(requestContext.source)
                        .setAdCount(requestContext.adCount)
                        .setAppId(requestContext.platformAppId)
                        .setPositionId(requestContext.positionId)
                        .setTagId(requestContext.tagId)
                        .setPageIndex(requestContext.pageIndex)
                        .setTimeoutMillis(requestContext.timeoutMillis)
                        .setUserId(requestContext.did)
                        .setExtraParams(requestContext.pid)
                        .setPreload(requestContext.preload)
                        .build(),
                new LoadCallbackAdapter(this, callback, requestContext));
    }

    /**
     * Returns null for a null or empty input, but an empty list when ads arrived and none had a
     * supported type. For example, three ads of which only one has the TYPE_ELEVEN image mode
     * yield a list of one.
     */
    final List<IEmbeddedMaterial> buildMaterials(RequestContext rctx, List<NativeAd> nativeAds) {
        if (nativeAds == null) {
            return null;
        }
        if (nativeAds.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> result = new ArrayList<>(nativeAds.size());
        for (NativeAd item : nativeAds) {
            // Each ad is wrapped before its type is checked, because getMaterialType reads the
            // mode from the wrapped ad.
            IEmbeddedMaterial m = new DorvevexEmbeddedMaterial(item);
            // skip unsupported material types
            if (m.getMaterialType() == -1) {
                continue;
            }
            result.add(m);
        }
        return result;
    }
}
