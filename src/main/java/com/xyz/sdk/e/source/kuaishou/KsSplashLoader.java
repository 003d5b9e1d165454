/*
 * Loads one splash screen ad from KsAdSDK and hands it to the SplashViewListener as a KsSplashAd
 * bound to the request. Unlike the material loaders, the placement id is not checked before the
 * scene is built, and errors go straight to onViewError. When the loaded ad reports a non-zero
 * eCPM, onBiddingWin is called with it before detachView receives the container and the ad.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IStringUtils;

public class KsSplashLoader implements SplashLoader {

    @Override
    public void loadSplash(Activity activity, final RequestContext request, final ViewGroup container, final SplashViewListener listener) {
        IStringUtils stringUtils = CM.use(IStringUtils.class);
        long posId = stringUtils.longValue(request.platform, 0);
        KsScene scene = new KsScene.Builder(posId).build();
        KsLoadManager loadManager =  KsAdSDK.getLoadManager();
        // A null load manager means the SDK is not initialised, so the error is reported with -1
        // and nothing is requested.
        if (loadManager == null) {
            if (listener != null)
                listener.onViewError(-1, "Sdk init failed!");
            return;
        }
        loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null)
                    listener.onViewError(code, message);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {

                // With no listener, the loaded ad is dropped without being wrapped.
                if (null != listener) {
                    KsSplashAd splashAd = new KsSplashAd(ksSplashScreenAd, KsSplashAdMapper.convert(ksSplashScreenAd));
                    splashAd.setRequestContext(request);
                    // A null ad or an eCPM of 0 skips the bidding call. For example, an eCPM of
                    // 300 calls onBiddingWin(300).
                    if (ksSplashScreenAd != null && 0 != ksSplashScreenAd.getECPM()) {
                        splashAd.onBiddingWin(ksSplashScreenAd.getECPM());
                    }
                    listener.detachView(container, splashAd);
                }
            }

            @Override
            public void onRequestResult(int i) {

            }
        });

    }


    /**
     * No request state is kept, so there is nothing to cancel.
     */
    @Override
    @MainThread
    public void cancel() {
    }

}
