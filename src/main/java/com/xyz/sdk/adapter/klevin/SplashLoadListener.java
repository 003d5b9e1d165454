/*
 * Receives the splash load result from the SDK. On success, it converts the ad to material info,
 * wraps it in a SplashAdResult, gives that to the view listener via detachView, attaches touch
 * tracking to the container, installs a SplashInteractionListener and shows the ad at once. Load
 * errors and timeouts go to onViewError.
 */
package com.xyz.sdk.adapter.klevin;

import android.view.ViewGroup;

import com.tencent.klevin.ads.ad.SplashAd;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.engine.utils.TouchUtils;

class SplashLoadListener implements SplashAd.SplashAdLoadListener {

    final SplashViewListener viewListener;
    final ViewGroup container;

    /**
     * Shared with SplashInteractionListener so it can check the loader's canceled flag.
     */
    final KlevinSplashLoader loader;

    SplashLoadListener(KlevinSplashLoader loader, SplashViewListener listener, ViewGroup container) {
        this.viewListener = listener;
        this.container = container;
        this.loader = loader;
    }

    /**
     * The interaction listener is installed before show(), so callbacks caused by showing reach
     * it.
     */
    public void showLoadedAd(SplashAd splashAd) {
        SplashAdResult result = new SplashAdResult(splashAd, SplashAdConverter.fromSplashAd(splashAd));
        if (viewListener != null) {
            viewListener.detachView(container, result);
        }
        TouchUtils.attachTouchListener(container, result);
        splashAd.setListener(new SplashInteractionListener(this, result));
        splashAd.show();
    }

    @Override
    public void onAdLoadError(int code, String errMsg) {
        if(viewListener != null) {
            viewListener.onViewError(code, errMsg);
        }
    }

    @Override
    public void onAdLoaded(SplashAd splashAd) {
        showLoadedAd(splashAd);
    }

    @Override
    public void onTimeOut() {
        // Timeouts use code 4 and a fixed message, while onAdLoadError passes the SDK's own code
        // and message through.
        if(viewListener != null) {
            viewListener.onViewError(4, "yky splash ad load is timeout");
        }
    }
}
