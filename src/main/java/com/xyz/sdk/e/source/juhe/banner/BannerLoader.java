/*
 * Loads one banner ad from the vendor SDK and reports it to the mediation callback. Work is posted
 * to the main thread, where the top activity hosts the request and a fresh FrameLayout serves as
 * the ad container; the material is created and delivered only when the SDK reports the ad shown.
 * A shared holder lets later dismiss, exposure and click events reach that material, and such
 * events arriving before it exists are dropped.
 */
package com.xyz.sdk.e.source.juhe.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.banner.BannerAdListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerLoader implements MaterialLoader<IBannerMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext request,
                              final MaterialLoadCallback<IBannerMaterial> callback) {
        IHandlerUtils iHandlerUtils = CM.use(IHandlerUtils.class);
        // All following work, including view creation and the SDK request, runs on the main thread
        // ahead of already queued messages, so results reach the callback asynchronously.
        iHandlerUtils.mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
                Activity activity = observable.topActivity();
                // Without a live top activity the load fails at once with code -1 and no SDK
                // request is made.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    if (callback != null) {
                        callback.onError(new LoadMaterialError(-1, "activity not alive"));
                    }
                    return;
                }
                final BannerHolder holder = new BannerHolder();
                // The container is built from the passed context, not the activity, and is later
                // handed to BannerMaterial for display.
                FrameLayout container = new FrameLayout(context);
                holder.container = container;
                // The request's platform field is used as the vendor placement code.
                AdRequest adRequest = new AdRequest.Builder(activity)
                        .setCodeId(request.platform)
                        .setAdContainer(holder.container)
                        .build();
                adRequest.loadBannerAd(new BannerAdListener() {
                    @Override
                    public void onAdShow() {
                        // Materials are delivered on show rather than on load, and the delivered
                        // list holds exactly one banner.
                        if (holder.container != null) {
                            BannerMaterial banner = new BannerMaterial(activity, holder.container);
                            holder.banner = banner;
                            List<IBannerMaterial> materials = new ArrayList<>(1);
                            materials.add(banner);
                            callback.onMaterialsLoaded(materials);
                        } else {
                            callback.onError(new LoadMaterialError(-1, "unknown"));
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismissal both notifies the interaction listener and removes a floating
                        // banner, through notifyClose.
                        if (holder.banner != null) {
                            holder.banner.notifyClose();
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        if (callback != null) {
                            callback.onError(new LoadMaterialError(error.getErrorCode(), error.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        if (holder.banner != null) {
                            holder.banner.notifyShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (holder.banner != null) {
                            holder.banner.notifyClick();
                        }
                    }
                });
            }
        });
    }

    /**
     * Mutable box shared by the anonymous listener's callbacks, since the banner is created in one
     * callback and read in the others.
     */
    private static class BannerHolder {
        private BannerMaterial banner;
        private FrameLayout container;
    }
}
