/*
 * Starts plain interstitial loads by posting an InterstitialLoadTask to the front of the main
 * handler's queue. The request is therefore built on the main thread, ahead of any messages
 * already waiting. The task's listener calls back into createMaterial once an ad is ready, and it
 * reaches that material through an InterstitialHolder.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;

public class BaiduInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IInterstitialMaterial> callback) {
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new InterstitialLoadTask(this, callback, requestContext));
    }

    final BaiduInterstitialMaterial createMaterial(RequestContext requestContext, InterstitialAd interstitialAd) {
        return new BaiduInterstitialMaterial(interstitialAd);
    }

    /**
     * Per-load slot that is filled when the ad becomes ready; listener events that arrive before
     * then find it empty and are dropped.
     */
    static class InterstitialHolder {
        BaiduInterstitialMaterial material;
    }

}
