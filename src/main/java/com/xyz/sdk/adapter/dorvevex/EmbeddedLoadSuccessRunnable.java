/*
 * Runs on the main thread, converts the SDK's native ads through the loader's toMaterials and
 * delivers the result to the callback; the result is null when the SDK list was null or empty.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;

import java.util.List;

class EmbeddedLoadSuccessRunnable implements Runnable {

    final EmbeddedLoadCallback loadCallback;

    final List nativeAds;

    EmbeddedLoadSuccessRunnable(EmbeddedLoadCallback loadCallback, List nativeAds) {
        this.loadCallback = loadCallback;
        this.nativeAds = nativeAds;
    }

    @Override
    public void run() {
        List<IEmbeddedMaterial> materials = loadCallback.loader.toMaterials(loadCallback.requestContext, nativeAds);
        loadCallback.callback.onMaterialsLoaded(materials);
    }
}
