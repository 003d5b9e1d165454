/*
 * Runs on the main handler after a successful load. It converts the raw ad list through
 * buildMaterials and passes the result, which may be null, to onMaterialsLoaded.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;

import java.util.List;

class SuccessRunnable implements Runnable {
    final LoadCallbackAdapter sc;
    final List nativeAds;

    SuccessRunnable(LoadCallbackAdapter sc, List nativeAds) {
        this.sc = sc;
        this.nativeAds = nativeAds;
    }

    @Override
    public void run() {
        List<IEmbeddedMaterial> result = sc.loader.buildMaterials(sc.requestContext, nativeAds);
        sc.callback.onMaterialsLoaded(result);
    }
}
