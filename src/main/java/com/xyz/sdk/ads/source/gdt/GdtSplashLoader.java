/*
 * Fetches a GDT splash ad without displaying it and reports progress to a SplashViewListener.
 * onADLoaded builds a GdtSplashMaterial, keeps it in this loader's field and passes it to
 * detachView. onADPresent later attaches the container with that same material. The material field
 * also decides how a no-ad event is reported: as an error before loading, or as a close after it.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;

public class GdtSplashLoader implements SplashLoader {

    /**
     * One ad and one material per loader instance; a second loadSplash on the same instance
     * overwrites both.
     */
    private SplashAD splashAd;
    private SplashMaterialWrapper material;

    @Override
    public void loadSplash(Activity activity, final RequestContext requestContext,
                           final ViewGroup container, final SplashViewListener listener) {
        splashAd = new SplashAD(activity, requestContext.sourceName, requestContext.platform,
                new SplashADListener() {
                    @Override
                    public void onADPresent() {
                        // A present event before a material exists attaches nothing.
                        if (listener != null && material != null) {
                            listener.attachView(container, material);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        if (listener != null) {
                            listener.onCountdown(millisUntilFinished);
                        }
                        // Every tick is forwarded as a countdown, and a tick of exactly 0 also
                        // signals ready, e.g. tick 0 gives onCountdown(0) and then onViewReady().
                        if (millisUntilFinished == 0 && listener != null) {
                            listener.onViewReady();
                        }
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADDismissed() {
                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        if (listener != null) {

                            // Before onADLoaded this is a load failure, with -1 and "unknown" when
                            // the SDK error is null; after loading it is reported as the view
                            // closing.
                            if (material == null) {
                                int code = error != null ? error.getErrorCode() : -1;
                                String message = error != null ? error.getErrorMsg() : "unknown";
                                listener.onViewError(code, message);
                            } else {
                                listener.onViewClosed();
                            }
                        }
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        if (listener != null) {
                            // The material is built only when a listener exists; with a null
                            // listener it stays null, so onADPresent and onNoAD take their
                            // no-material paths.
                            GdtSplashMaterial splashMaterial = new GdtSplashMaterial(splashAd,
                                    GdtSplashInfoFactory.parseSplash(splashAd));
                            material = splashMaterial;
                            listener.detachView(container, splashMaterial);
                        }
                    }
                }
                , 5000
        );

        // This only loads the ad; display happens later when GdtSplashMaterial.bindViews calls
        // showAd on the container.
        splashAd.fetchAdOnly();
    }

    /**
     * Does nothing, so a fetch that has already started is not stopped.
     */
    @MainThread
    @Override
    public void cancel() {

    }
}
