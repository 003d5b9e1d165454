/*
 * Loads one banner material per request by building a UnifiedBannerView on the current top
 * activity and reporting the outcome to the MaterialLoadCallback. The work is posted to the front
 * of the main handler's queue, so it runs on the main thread ahead of other pending messages. A
 * BannerHolder shared with the anonymous listener links the SDK callbacks to the view and, once
 * onADReceive has built it, to the BannerMaterial. Close, click and exposure callbacks are
 * forwarded to that material and are dropped while it does not exist yet.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerSource implements MaterialLoader<BannerMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<BannerMaterial> callback) {
        CM.use(IHandlerUtils.class)
                .mainHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                        // The banner needs a live activity. With none, the callback (if any) gets
                        // error -1 and no view is created.
                        if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                            if (callback != null) {
                                LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                                callback.onError(error);
                            }
                            return;
                        }
                        // The listener is created before the view exists, so it reaches the view
                        // and the material through this holder. holder.banner is filled right
                        // after construction.
                        final BannerHolder holder = new BannerHolder();
                        UnifiedBannerView banner = new UnifiedBannerView(activity, request.platform, new UnifiedBannerADListener() {
                            @Override
                            public void onADReceive() {
                                // Success is reported as a one-element list. The new material is
                                // kept in the holder so that the later close, click and exposure
                                // callbacks can reach it.
                                if (holder.banner != null) {
                                    List<BannerMaterial> mediaList = new ArrayList<>(1);
                                    BannerMaterial material = createBanner(holder.banner, request);
                                    holder.material = material;
                                    mediaList.add(material);
                                    callback.onMaterialsLoaded(mediaList);
                                } else {
                                    LoadMaterialError error = new LoadMaterialError(-1, "unknown");
                                    callback.onError(error);
                                }

                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // A null AdError is reported with the message "unknown", and every
                                // error from this loader uses code -1.
                                String message = adError == null ? "unknown" : adError.getErrorMsg();
                                LoadMaterialError error = new LoadMaterialError(-1, message);
                                callback.onError(error);
                            }

                            @Override
                            public void onADOpenOverlay() {

                            }

                            @Override
                            public void onADLeftApplication() {

                            }

                            @Override
                            public void onADClosed() {
                                if (holder.material != null) {
                                    holder.material.notifyClose();
                                }
                            }

                            @Override
                            public void onADClicked() {
                                if (holder.material != null) {
                                    holder.material.notifyClick();
                                }
                            }

                            @Override
                            public void onADExposure() {
                                if (holder.material != null) {
                                    holder.material.notifyShow();
                                }
                            }

                            @Override
                            public void onADCloseOverlay() {

                            }
                        });
                        holder.banner = banner;
                        banner.setRefresh(0);
                        // Starts the request. The result arrives through onADReceive or onNoAD on
                        // the listener above.
                        banner.loadAD();
                    }
                });
    }

    private BannerMaterial createBanner(UnifiedBannerView banner, RequestContext request) {
        return new BannerMaterial(banner);
    }

    /**
     * Mutable box shared between loadMaterials and its anonymous listener. Both fields start null:
     * banner is set just after the view is built, and material is set when onADReceive succeeds.
     */
    private static class BannerHolder {
        private UnifiedBannerView banner;
        private BannerMaterial material;
    }

}
