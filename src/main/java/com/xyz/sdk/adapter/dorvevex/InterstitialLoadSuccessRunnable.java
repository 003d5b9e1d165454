/*
 * Runs on the main thread, wraps the single SDK interstitial through the loader's toMaterials and
 * delivers the list to the callback; a null ad reaches the callback as a null list, not as an
 * error.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.dorvevex.sdk.InterstitialAd2;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;

import java.util.List;

class InterstitialLoadSuccessRunnable implements Runnable {

    final InterstitialLoadCallback loadCallback;

    final InterstitialAd2 interstitialAd;

    InterstitialLoadSuccessRunnable(InterstitialLoadCallback loadCallback, InterstitialAd2 interstitialAd) {
        this.loadCallback = loadCallback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void run() {
        List<IInterstitialMaterial> materials = loadCallback.loader.toMaterials(loadCallback.requestContext, interstitialAd);
        loadCallback.callback.onMaterialsLoaded(materials);
    }
}
