/*
 * Loads one interstitial ad from the GDT unified interstitial SDK and hands it to the mediation
 * callback as a one-element material list. Loading is posted to the front of the main handler
 * queue and needs a live top activity. The SDK listener reaches the ad object and the material
 * through a shared holder, because the listener is created before the ad exists. Exposure, click
 * and close events are forwarded to the material only after onADReceive has created it.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class GdtInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(final Context context, final RequestContext requestContext, final MaterialLoadCallback<IInterstitialMaterial> callback) {
        // Posting at the front of the main queue runs the SDK construction on the main thread
        // ahead of work already queued; loadMaterials returns at once and every result arrives
        // later through the callback.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final Activity activity2 = CM.use(IActivityLifecycleObservable.class).topActivity();
                // A null or dead top activity fails the load with code -1 and builds no ad; the
                // callback is null-checked only here, and the listener methods below call it
                // without a check.
                if (activity2 == null || !CM.use(IUtils.class).isActivityAlive(activity2)) {
                    if (callback != null) {
                        callback.onError(new LoadMaterialError(-1, "activity not alive"));
                    }
                    return;
                }
                // The anonymous listener cannot refer to ad2 before ad2 is assigned, so the ad and
                // the material are passed to it through this holder.
                final InterstitialHolder holder = new InterstitialHolder();
                UnifiedInterstitialAD ad2 = new UnifiedInterstitialAD(activity2, requestContext.platform,
                        new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                // holder.ad is assigned right after the constructor and before
                                // loadAD, so it is normally set when the SDK reports a receive; a
                                // null here is reported as an "unknown" error.
                                if (holder.ad != null) {
                                    List<IInterstitialMaterial> list = new ArrayList<IInterstitialMaterial>(1);
                                    GdtInterstitialMaterial material = createMaterial(activity2, holder.ad, requestContext);
                                    holder.material = material;
                                    list.add(material);
                                    callback.onMaterialsLoaded(list);
                                } else {
                                    callback.onError(new LoadMaterialError(-1, "unknown"));
                                }
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                // A null SDK error becomes the message "unknown"; the code is
                                // always -1, whatever the SDK error code is.
                                callback.onError(new LoadMaterialError(-1, error == null ? "unknown" : error.getErrorMsg()));
                            }

                            @Override
                            public void onADOpened() {

                            }

                            @Override
                            public void onADExposure() {
                                // Events that arrive before onADReceive created the material are
                                // dropped.
                                if (holder.material != null)
                                    holder.material.notifyShow();
                            }

                            @Override
                            public void onADClicked() {
                                if (holder.material != null)
                                    holder.material.notifyClick();
                            }

                            @Override
                            public void onADLeftApplication() {

                            }

                            @Override
                            public void onADClosed() {
                                if (holder.material != null)
                                    holder.material.notifyClose();
                            }

                            @Override
                            public void onRenderSuccess() {

                            }

                            @Override
                            public void onRenderFail() {

                            }

                            @Override
                            public void onVideoCached() {

                            }
                        });
                // This must happen before loadAD so that onADReceive finds the ad in the holder.
                holder.ad = ad2;
                ad2.loadAD();
            }
        });
    }

    /**
     * Only the ad is wrapped; the activity and request context parameters are not used.
     */
    private GdtInterstitialMaterial createMaterial(Activity activity, UnifiedInterstitialAD ad, RequestContext context) {
        return new GdtInterstitialMaterial(activity, ad);
    }

    private static class InterstitialHolder {
        private UnifiedInterstitialAD ad;
        private GdtInterstitialMaterial material;
    }
}
