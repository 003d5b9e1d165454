/*
 * Starts a splash load for one request. The position id parsed from the request's platform string
 * is checked first; a load of one ad is then started, and its callbacks go to a SplashLoadListener
 * bound to this loader, the view listener and the container. After cancel() sets the flag, the
 * interaction listener drops click, close and error events.
 */
package com.xyz.sdk.adapter.klevin;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.ViewGroup;

import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.mediation.AdParamKeys;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

public class KlevinSplashLoader implements SplashLoader {

    @MainThread
    @Override
    public void cancel() {
        canceled = true;
    }

    /**
     * Package-private so SplashInteractionListener can read it through SplashLoadListener.loader.
     */
    boolean canceled;

    @Override
    public void loadSplash(Activity activity, final RequestContext context, ViewGroup container, final SplashViewListener listener) {
        // The 0 passed as the fallback argument and any id of zero or below both lead to the
        // configuration error path.
        long posId = CM.use(IStringUtils.class).longValue(context.platform, 0);
        if(posId <= 0) {
            // The error is posted instead of delivered inline, so the listener hears it after
            // loadSplash returns; postAtFrontOfQueue places it ahead of messages already waiting
            // on the main handler.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onViewError(AdParamKeys.ERROR_POS_CONFIG_CODE, AdParamKeys.ERROR_POS_CONFIG_MESSAGE);
                    }
                }
            });
            return;
        }
        SplashAdRequest.Builder builder = new SplashAdRequest.Builder()
                .setPosId(posId)
                .setAdCount(1);
        // One ad is requested, and the load listener shows whichever ad arrives.
        SplashAd.load(builder.build(), new SplashLoadListener(this, listener, container));
    }
}
