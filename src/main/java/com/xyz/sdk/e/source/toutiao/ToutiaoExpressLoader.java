/*
 * Loads one Toutiao express ad for a request and delivers it only after rendering. loadMaterials
 * builds a slot from the request, the load listener renders the first returned object, and the
 * render listener either reports the render error or builds ToutiaoExpressAd objects that all
 * share the rendered view. Load errors and render errors both reach the callback as a
 * LoadMaterialError wrapping a MaterialLoadException with the SDK's code and message.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IDensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoExpressLoader implements MaterialLoader<ToutiaoExpressAd> {
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    @Override
    public void loadMaterials(Context context, RequestContext requestContext, final MaterialLoadCallback<ToutiaoExpressAd> callback) {
        TTVfNative vfNative = TTVfSdk.getVfManager().createVfNative(context);
        // The request's platform value is used as the code id for the slot.
        String codeId = requestContext.platform;
        // The requested sizes are passed through px2dp before being used as the accepted express
        // size.
        float expressViewAcceptedWidth = densityUtils.px2dp(context, requestContext.width);
        float expressViewAcceptedHeight = densityUtils.px2dp(context, requestContext.height);
        VfSlot vfSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        // The callback is not called here; it is reached only through the load and render
        // listeners.
        vfNative.loadNtExpressVn(vfSlot, new ToutiaoLoadListener(this, callback, requestContext));
    }

    /**
     * Every built ad gets the same rendered view, so binding one moves that view away from any
     * other. Returns null for a null or empty list.
     */
    private List<ToutiaoExpressAd> buildAds(RequestContext requestContext, List<TTNtExpressObject> ttNtExpressObjects, View adView) {
        if (ttNtExpressObjects == null || ttNtExpressObjects.isEmpty()) {
            return null;
        }
        List<ToutiaoExpressAd> list = new ArrayList<>(ttNtExpressObjects.size());
        for (TTNtExpressObject ad : ttNtExpressObjects) {
            ToutiaoExpressAd nativeAd = new ToutiaoExpressAd(ad, adView);
            // ToutiaoExpressAd.getMaterialType returns 7, so every object passes this check.
            if (nativeAd.getMaterialType() != -1) {
                list.add(nativeAd);
            }
        }
        return list;
    }

    class ToutiaoLoadListener implements TTVfNative.NtExpressVfListener {
        final ToutiaoExpressLoader loader;
        final MaterialLoadCallback callback;
        final RequestContext requestContext;

        ToutiaoLoadListener(ToutiaoExpressLoader loader, MaterialLoadCallback callback, RequestContext requestContext) {
            this.loader = loader;
            this.callback = callback;
            this.requestContext = requestContext;
        }

        @Override
        public void onError(int code, String message) {
            MaterialLoadException throwable = new MaterialLoadException(code, message);
            LoadMaterialError error = new LoadMaterialError(code, message, throwable);
            callback.onError(error);
        }

        @Override
        public void onNtExpressVnLoad(List<TTNtExpressObject> ttNtExpressObjects) {
            if (ttNtExpressObjects == null || ttNtExpressObjects.isEmpty()) {
                return;
            }
            // render first; materials are delivered once rendering succeeds
            TTNtExpressObject ad = ttNtExpressObjects.get(0);
            ad.setExpressInteractionListener(new ToutiaoRenderListener(this, ttNtExpressObjects));
            ad.render();
        }

        class ToutiaoRenderListener implements TTNtExpressObject.ExpressNtInteractionListener {

            final ToutiaoLoadListener loadListener;
            final List ttNtExpressObjects;

            ToutiaoRenderListener(ToutiaoLoadListener loadListener, List ttNtExpressObjects) {
                this.loadListener = loadListener;
                this.ttNtExpressObjects = ttNtExpressObjects;
            }

            @Override
            public void onClicked(View view, int type) {

            }

            @Override
            public void onShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View adView, String msg, int code) {
                // A render failure is reported in the same form as a load error.
                MaterialLoadException throwable = new MaterialLoadException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, throwable);
                loadListener.callback.onError(error);
            }

            @Override
            public void onRenderSuccess(View adView, float width, float height) {
                // The view passed here is the one the SDK rendered, and it becomes the view of
                // every built ad.
                List<ToutiaoExpressAd> list = loadListener.loader.buildAds(loadListener.requestContext, ttNtExpressObjects, adView);
                loadListener.callback.onMaterialsLoaded(list);
            }
        }

    }
}
