package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;

import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class DorvevexMaterialLoader implements MaterialLoader<IEmbeddedMaterial> {
    @Override
    public void loadMaterials(Context context, RequestContext requestContext, MaterialLoadCallback<IEmbeddedMaterial> callback) {
        // The builder passes on the request fields, and the adapter returns the results to the
        // main thread.
        com.dorvevex.sdk.b_2.a(context).a()
                .a(new com.dorvevex.sdk.c_2.a_2()
                        .e(requestContext.retryCount)
                        .d(requestContext.posId)
                        .c(requestContext.scene)
                        .a(requestContext.platform)
                        .a(requestContext.traceId)
                        .h(requestContext.downloadUrl)
                        .g(requestContext.bidder)
                        .c(requestContext.sourceName)
                        .b(requestContext.width)
                        .b(requestContext.height)
                        .f(requestContext.sdkVersion)
                        .a(requestContext.isPreload)
                        .a(),
                new LoadCallbackAdapter(this, callback, requestContext));
    }

    /**
     * Returns null for null or empty input. If every ad is an unsupported type, the list returned
     * is empty, not null.
     */
    final List<IEmbeddedMaterial> buildMaterials(RequestContext rctx, List<com.dorvevex.sdk.g> nativeAds) {
        if (nativeAds == null) {
            return null;
        }
        if (nativeAds.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> result = new ArrayList<>(nativeAds.size());
        for (com.dorvevex.sdk.g item : nativeAds) {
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
