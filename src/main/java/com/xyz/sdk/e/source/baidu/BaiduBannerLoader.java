/*
 * Starts each banner load by posting a BannerLoadTask at the front of the main handler's queue, so
 * the AdView is built on the UI thread ahead of other queued work.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdView;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IHandlerUtils;

public class BaiduBannerLoader implements MaterialLoader<BaiduBannerMaterial> {

    final BaiduBannerMaterial createMaterial(AdView adView, RequestContext requestContext) {
        return new BaiduBannerMaterial(adView);
    }

    @Override
    public void loadMaterials(Context context, RequestContext requestContext, MaterialLoadCallback<BaiduBannerMaterial> callback) {
        IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
        handlerUtils.mainHandler().postAtFrontOfQueue(new BannerLoadTask(this, callback, requestContext));
    }

    static class BannerHolder {
        /**
         * Filled by AdViewListenerImpl once the ad is ready; until then it is null and show, click
         * and close events are ignored.
         */
        BaiduBannerMaterial material;
    }
}
