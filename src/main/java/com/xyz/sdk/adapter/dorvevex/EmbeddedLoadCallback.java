/*
 * Receives the Dorvevex SDK's native load results for one request and reposts them to the main
 * handler. A success becomes an EmbeddedLoadSuccessRunnable and an error becomes an
 * EmbeddedLoadErrorRunnable. It holds the loader, mediation callback and request context that
 * those runnables read, so conversion and callback delivery both run on the main thread.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.os.Handler;

import com.dorvevex.sdk.AdLoader.NativeListener;
import com.dorvevex.sdk.NativeAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;

import java.util.List;

class EmbeddedLoadCallback implements NativeListener {

    final EmbeddedMaterialLoader loader;

    final MaterialLoadCallback callback;

    final RequestContext requestContext;

    EmbeddedLoadCallback(EmbeddedMaterialLoader loader, MaterialLoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }

    @Override
    public void onAdLoaded(List<NativeAd> list) {
        Handler handler = CM.use(IHandlerUtils.class).mainHandler();
        handler.post(new EmbeddedLoadSuccessRunnable(this, list));
    }

    @Override
    public void onError(int code, String msg) {
        Handler handler = CM.use(IHandlerUtils.class).mainHandler();
        handler.post(new EmbeddedLoadErrorRunnable(this, code, msg));
    }

}
