/*
 * Relays the SDK's events for a shown splash ad to the view listener held by the owning
 * SplashLoadListener. Click, close and error events are dropped once the loader is canceled; show
 * and skip are forwarded regardless of cancel. Show also passes the container and this result to
 * attachView.
 */
package com.xyz.sdk.adapter.klevin;

import com.tencent.klevin.ads.ad.SplashAd;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;

class SplashInteractionListener implements SplashAd.SplashAdListener {

    final SplashMaterialWrapper material;

    final SplashLoadListener outer;

    SplashInteractionListener(SplashLoadListener outer, SplashMaterialWrapper material) {
        this.outer = outer;
        this.material = material;
    }

    @Override
    public void onAdClick() {
        if(outer.loader.canceled) {
            return;
        }
        if(outer.viewListener != null) {
            outer.viewListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if(outer.loader.canceled) {
            return;
        }
        if(outer.viewListener != null) {
            outer.viewListener.onAdDismiss();
        }
    }

    /**
     * An error after loading is reported as onViewClosed rather than onViewError, and the SDK's
     * code and message are not passed on.
     */
    @Override
    public void onAdError(int i, String s) {
        if(outer.loader.canceled) {
            return ;
        }
        if(outer.viewListener != null) {
            outer.viewListener.onViewClosed();
        }
    }

    /**
     * attachView follows the earlier detachView call made in SplashLoadListener.showLoadedAd
     * before show().
     */
    @Override
    public void onAdShow() {
        if(outer.viewListener != null) {
            outer.viewListener.attachView(outer.container, material);
        }
    }

    @Override
    public void onAdSkip() {
        if(outer.viewListener != null) {
            outer.viewListener.onAdSkip();
        }
    }
}
