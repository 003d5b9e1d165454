/*
 * Holds the loader, mediation callback and request context for one interstitial request; each SDK
 * callback posts a runnable to the main handler, so conversion and delivery happen on the main
 * thread.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.os.Handler;

import com.dorvevex.sdk.AdLoader.InterstitialListener;
import com.dorvevex.sdk.InterstitialAd2;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;

/**
 * Moves interstitial load results onto the main thread. A timeout is posted as an error, so the
 * listener always hears success or error.
 */
class InterstitialLoadCallback implements InterstitialListener {

    final InterstitialMaterialLoader loader;

    final MaterialLoadCallback callback;

    final RequestContext requestContext;

    InterstitialLoadCallback(InterstitialMaterialLoader loader, MaterialLoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }

    @Override
    public void onAdLoaded(InterstitialAd2 ia) {
        Handler handler = CM.use(IHandlerUtils.class).mainHandler();
        handler.post(new InterstitialLoadSuccessRunnable(this, ia));
    }

    @Override
    public void onTimeout() {
        Handler handler = CM.use(IHandlerUtils.class).mainHandler();
        // A timeout carries no SDK code, so it is reported as code -1 with the message "timeout"
        // and wrapped like any SDK error.
        handler.post(new InterstitialLoadErrorRunnable(this, -1, "timeout"));
    }

    @Override
    public void onError(int code, String msg) {
        Handler handler = CM.use(IHandlerUtils.class).mainHandler();
        handler.post(new InterstitialLoadErrorRunnable(this, code, msg));
    }

}
