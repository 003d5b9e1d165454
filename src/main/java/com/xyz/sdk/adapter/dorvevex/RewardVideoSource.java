package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;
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
    /**
     * Builds one request from the RequestContext and hands the result to a LoadListener, which
     * reports back on the main thread.
     */
    @Override
    public void loadMaterials(Context context, RequestContext request, MaterialLoadCallback<IRewardVideoMaterial> callback) {
        com.dorvevex.sdk.b_2.a(context).a().a(new com.dorvevex.sdk.c_2.a_2()
                .e(request.posId)
                .d(request.scene)
                .c(request.traceId)
                .a(1)
                .a(request.sourceName)
                .h(request.downloadUrl)
                .g(request.platform)
                .c(request.width)
                .b(request.height)
                .b(request.isCache)
                .b(request.bidder)
                .f(request.sdkVersion)
                .a(request.isPreload)
                .a(), new LoadListener(this, callback, request));
    }

    /**
     * Returns null, not an empty list, when there is nothing to convert, so callers must handle a
     * null result. Each item becomes its own DorvevexRewardVideoMaterial, keeping the input order.
     */
    final List<IRewardVideoMaterial> convertMaterials(RequestContext request, List<com.dorvevex.sdk.m> materials) {
        if (materials == null || materials.isEmpty()) {
            return null;
        }
        List<IRewardVideoMaterial> ms = new ArrayList<>(materials.size());
        for (com.dorvevex.sdk.m m : materials) {
            DorvevexRewardVideoMaterial m2 = new DorvevexRewardVideoMaterial(m, request);
            ms.add(m2);
        }
        return ms;
    }

    /**
     * Static nested class that holds its source, callback and request explicitly, so it keeps no
     * hidden reference to an enclosing instance.
     */
    private static class LoadListener implements com.dorvevex.sdk.l.c_2 {

        final RewardVideoSource source;
        final MaterialLoadCallback callback;
        final RequestContext request;

        LoadListener(RewardVideoSource source, MaterialLoadCallback callback, RequestContext request) {
            this.source = source;
            this.callback = callback;
            this.request = request;
        }

        /**
         * Intentionally empty; this callback triggers nothing.
         */
        @Override
        public void a() {

        }

        /**
         * A single ad arrives here; it is posted to the main handler so onMaterialsLoaded always
         * runs on the main thread.
         */
        @Override
        public void a(com.dorvevex.sdk.m ad) {
            IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
            Handler mainHandler = handlerUtils.mainHandler();
            mainHandler.post(new SuccessRunnable(this, ad));
        }

        /**
         * Errors are posted to the main thread too, so success and failure reach the callback on
         * the same thread.
         */
        @Override
        public void onError(int error, String message) {
            IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
            Handler mainHandler = handlerUtils.mainHandler();
            mainHandler.post(new ErrorRunnable(this, error, message));
        }

        private static class SuccessRunnable implements Runnable {

            final LoadListener outer;
            final com.dorvevex.sdk.m ad;

            SuccessRunnable(LoadListener outer, com.dorvevex.sdk.m ad) {
                this.outer = outer;
                this.ad = ad;
            }

            @Override
            public void run() {
                // Wraps the single ad in a list, because convertMaterials and onMaterialsLoaded
                // work on lists.
                List<com.dorvevex.sdk.m> ads = new ArrayList<>();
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
                // Passes the code and message through unchanged as a LoadMaterialError.
                LoadMaterialError error = new LoadMaterialError(code, message);
                outer.callback.onError(error);
            }
        }
    }
}
