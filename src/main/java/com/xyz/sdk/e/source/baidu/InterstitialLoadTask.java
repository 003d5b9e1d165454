/*
 * Main-thread task that performs one plain interstitial load posted by BaiduInterstitialLoader. It
 * needs a live top activity from the lifecycle observable and reports "activity not alive" with
 * code -1 when there is none. When there is one, it builds the ad on that activity and gives it a
 * fresh holder plus a listener. That listener points back at this task for the loader, request
 * context and callback, and then loading starts.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IUtils;

class InterstitialLoadTask implements Runnable {

    final BaiduInterstitialLoader loader;
    final MaterialLoadCallback callback;
    final RequestContext requestContext;

    InterstitialLoadTask(BaiduInterstitialLoader loader, MaterialLoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }

    @Override
    public void run() {

        IActivityLifecycleObservable activityLifecycleObservable = CM.use(IActivityLifecycleObservable.class);
        Activity activity = activityLifecycleObservable.topActivity();

        if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
            if (callback != null) {
                callback.onError(new LoadMaterialError(-1, "activity not alive"));
            }
            return;
        }

        // The ad is bound to whichever activity is on top when the task runs, which can differ
        // from the one on top when loadMaterials was called.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, requestContext.platform);

        // A new holder for each run keeps the materials and events of separate loads apart.
        final BaiduInterstitialLoader.InterstitialHolder holder = new BaiduInterstitialLoader.InterstitialHolder();

        interstitialAd.setListener(new InterstitialAdListenerImpl(this, interstitialAd, holder));

        // 加载广告
        interstitialAd.loadAd();

    }

}
