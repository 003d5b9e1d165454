/*
 * Loads Dorvevex reward video ads for the mediation layer. loadMaterials turns the RequestContext
 * into an AdRequest2 and hands a LoadListener to the SDK. The listener re-posts each success or
 * error onto the main handler, so the MaterialLoadCallback runs on the main thread. On success the
 * single ad is wrapped in a list and turned into DorvevexRewardVideoMaterial objects by
 * convertMaterials.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.AdSdkManager;
import com.dorvevex.sdk.RewardVideoAd2;
import android.os.Handler;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合赞激励视频源
 */
public class RewardVideoSource implements MaterialLoader<IRewardVideoMaterial> {
    @Override
    public void loadMaterials(Context context, RequestContext request, MaterialLoadCallback<IRewardVideoMaterial> callback) {
        // Fields are copied straight across, except that the user id comes from request.did and
        // the extra params from request.pid.
        AdSdkManager.getInstance(context).getAdLoader().loadRewardVideo(
                new AdRequest2.Builder()
                        .setPgType(request.pgType)
                        .setChannel(request.channel)
                        .setSource(request.source)
                        .setAdCount(request.adCount)
                        .setAppId(request.platformAppId)
                        .setPositionId(request.positionId)
                        .setTagId(request.tagId)
                        .setPageIndex(request.pageIndex)
                        .setTimeoutMillis(request.timeoutMillis)
                        .setUserId(request.did)
                        .setExtraParams(request.pid)
                        .setPreload(request.preload)
                        .build(), new LoadListener(this, callback, request));
    }

    /**
     * Returns null, not an empty list, when there is nothing to convert, so callers must handle a
     * null result. Each item becomes its own DorvevexRewardVideoMaterial, keeping the input order.
     */
    final List<IRewardVideoMaterial> convertMaterials(RequestContext request, List<RewardVideoAd2> materials) {
        if (materials == null || materials.isEmpty()) {
            return null;
        }
        List<IRewardVideoMaterial> ms = new ArrayList<>(materials.size());
        for (RewardVideoAd2 m : materials) {
            DorvevexRewardVideoMaterial m2 = new DorvevexRewardVideoMaterial(m, request);
            ms.add(m2);
        }
        return ms;
    }

    /**
     * The SDK listener is a static nested class, so it holds the source, callback and request in
     * its own fields and passes them to the runnables it posts.
     */
    private static class LoadListener implements AdLoader.RewardVideoListener {

        final RewardVideoSource source;
        final MaterialLoadCallback callback;
        final RequestContext request;

        LoadListener(RewardVideoSource source, MaterialLoadCallback callback, RequestContext request) {
            this.source = source;
            this.callback = callback;
            this.request = request;
        }

        /**
         * Readiness is not reported; only onAdLoaded and onError reach the callback.
         */
        @Override
        public void onAdReady() {

        }

        @Override
        public void onAdLoaded(RewardVideoAd2 ad) {
            // Conversion and delivery are posted to the main handler, so they run on the main
            // thread whatever thread the SDK called back on.
            IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
            Handler mainHandler = handlerUtils.mainHandler();
            mainHandler.post(new SuccessRunnable(this, ad));
        }

        @Override
        public void onError(int error, String message) {
            IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
            Handler mainHandler = handlerUtils.mainHandler();
            // Errors take the same main-thread route as successes, so the caller sees either
            // outcome on the main thread in posting order.
            mainHandler.post(new ErrorRunnable(this, error, message));
        }

        private static class SuccessRunnable implements Runnable {

            final LoadListener outer;
            final RewardVideoAd2 ad;

            SuccessRunnable(LoadListener outer, RewardVideoAd2 ad) {
                this.outer = outer;
                this.ad = ad;
            }

            @Override
            public void run() {
                // The single loaded ad is wrapped in a one-element list because convertMaterials
                // and the callback work on lists, so the callback receives a list holding one
                // material.
                List<RewardVideoAd2> ads = new ArrayList<>();
                ads.add(ad);
                List<IRewardVideoMaterial> materials = outer.source.convertMaterials(outer.request, ads);
                outer.callback.onMaterialsLoaded(materials);
            }
        }

        private static class ErrorRunnable implements Runnable {

            final LoadListener outer;
            final int code;
            final String message;

            ErrorRunnable(LoadListener outer, int code, String message) {
                this.outer = outer;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                // The SDK's code and message are passed through unchanged.
                LoadMaterialError error = new LoadMaterialError(code, message);
                outer.callback.onError(error);
            }
        }
    }
}
