/*
 * Receives the dorvevex SDK's native load result and forwards it to a MaterialLoadCallback. Both
 * outcomes are posted as runnables to the main handler rather than handled inline. As a result,
 * the callback and buildMaterials run on that handler's thread, whichever thread the SDK reports
 * from.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.NativeAd;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;

import java.util.List;

class LoadCallbackAdapter implements AdLoader.NativeListener {
    /**
     * These fields let SuccessRunnable reach buildMaterials and the request context, and let both
     * runnables reach the callback.
     */
    final DorvevexMaterialLoader loader;
    final MaterialLoadCallback callback;
    final RequestContext requestContext;

    LoadCallbackAdapter(DorvevexMaterialLoader loader, MaterialLoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }


    @Override
    public void onAdLoaded(List<NativeAd> nativeAdList) {
        final IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
        handlerUtils.mainHandler().post(new SuccessRunnable(this, nativeAdList));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        final IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
        handlerUtils.mainHandler().post(new ErrorRunnable(this, errorCode, errorMessage));
    }
}
