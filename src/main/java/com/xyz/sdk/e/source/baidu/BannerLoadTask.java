/*
 * Runs on the main thread to start a banner load inside the current top activity. If there is no
 * such activity or it is no longer alive, the callback gets a LoadMaterialError with code -1.
 * Otherwise a new AdView for the request's platform gets an AdViewListenerImpl sharing a fresh
 * BannerHolder and is added hidden to the activity's content view; the listener then reports the
 * load result.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IUtils;

class BannerLoadTask implements Runnable {

    final BaiduBannerLoader loader;
    final RequestContext requestContext;
    final MaterialLoadCallback callback;

    BannerLoadTask(BaiduBannerLoader loader, MaterialLoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }

    @Override
    public void run() {
        IActivityLifecycleObservable activityLifecycleObservable =
                CM.use(IActivityLifecycleObservable.class);
        Activity hostActivity = activityLifecycleObservable.topActivity();
        if (hostActivity == null || !CM.use(IUtils.class).isActivityAlive(hostActivity)) {
            // A null callback makes this failure silent.
            if (callback != null) {
                LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                callback.onError(error);
            }
        } else {
            BaiduBannerLoader.BannerHolder holder = new BaiduBannerLoader.BannerHolder();
            AdView adView = new AdView(hostActivity, requestContext.platform);
            adView.setListener(new AdViewListenerImpl(this, holder));
            // Kept hidden until BaiduBannerMaterial's show makes it visible.
            adView.setVisibility(View.INVISIBLE);
            ViewGroup content = (ViewGroup) hostActivity.findViewById(android.R.id.content);
            // No explicit load call follows; the load result reaches the callback only through the
            // AdViewListenerImpl set above.
            content.addView(adView);
        }
    }
}
