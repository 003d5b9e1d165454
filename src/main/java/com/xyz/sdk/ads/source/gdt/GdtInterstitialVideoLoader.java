/*
 * Loads a GDT unified interstitial in full-screen video mode and delivers it to the mediation
 * callback only once its video is cached. As with the plain interstitial loader, work is posted to
 * the front of the main queue, a live top activity is required, and a holder lets the listener
 * reach the ad and the material created later. Video options are set on the ad before
 * loadFullScreenAD starts the request. Exposure, click and close events go to the
 * GdtInterstitialSource material once caching has created it.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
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

public class GdtInterstitialVideoLoader implements MaterialLoader<IInterstitialMaterial> {
    @Override
    public void loadMaterials(final Context context, final RequestContext requestContext, final MaterialLoadCallback<IInterstitialMaterial> callback) {
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // A null or dead top activity fails the load with code -1 before any ad is built;
                // only this path null-checks the callback.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    if (callback != null) {
                        callback.onError(new LoadMaterialError(-1, "activity not alive"));
                    }
                    return;
                }
                final InterstitialVideoHolder holder = new InterstitialVideoHolder();
                UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, requestContext.platform,
                        new UnifiedInterstitialADListener() {
                            // Receiving the ad does not count as success here; success is reported
                            // from onVideoCached, so the material that is handed out already has
                            // its video cached.
                            @Override
                            public void onADReceive() {

                            }

                            @Override
                            public void onVideoCached() {
                                // holder.ad is set before loadFullScreenAD, so it is normally
                                // present here; a null ad is reported as an "unknown" error
                                // instead of a material.
                                if (holder.ad != null) {
                                    List<IInterstitialMaterial> list = new ArrayList<IInterstitialMaterial>(1);
                                    GdtInterstitialSource material = createVideoMaterial(activity, holder.ad, requestContext);
                                    holder.material = material;
                                    list.add(material);
                                    callback.onMaterialsLoaded(list);
                                } else
                                    callback.onError(new LoadMaterialError(-1, "unknown"));
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                // A null SDK error yields the message "unknown"; the code is
                                // always -1.
                                callback.onError(new LoadMaterialError(-1, error == null ? "unknown" : error.getErrorMsg()));
                            }

                            @Override
                            public void onADOpened() {
                            }

                            @Override
                            public void onADExposure() {
                                // Forwarded only after caching created the material; events before
                                // that are dropped.
                                if (holder.material != null)
                                    holder.material.notifyAdShow();
                            }

                            @Override
                            public void onADClicked() {
                                if (holder.material != null)
                                    holder.material.notifyAdClick();
                            }

                            @Override
                            public void onADLeftApplication() {
                            }

                            @Override
                            public void onADClosed() {
                                if (holder.material != null)
                                    holder.material.notifyAdClose();
                            }

                            @Override
                            public void onRenderSuccess() {

                            }

                            @Override
                            public void onRenderFail() {

                            }
                        });
                // This must be set before the load starts so that onVideoCached finds the ad.
                holder.ad = ad;
                // Auto-play muting is switched off, so the video plays with sound.
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(false)
                        .build();
                // The play policy and video option are both applied before the full-screen load is
                // started.
                ad.setVideoPlayPolicy(1);
                ad.setVideoOption(videoOption);
                ad.loadFullScreenAD();
            }
        });
    }

    /**
     * Only the ad is wrapped; the activity and request context parameters are unused.
     */
    private GdtInterstitialSource createVideoMaterial(Activity activity, UnifiedInterstitialAD ad, RequestContext context) {
        return new GdtInterstitialSource(activity, ad);
    }

    private static class InterstitialVideoHolder {
        private UnifiedInterstitialAD ad;
        private GdtInterstitialSource material;
    }
}
