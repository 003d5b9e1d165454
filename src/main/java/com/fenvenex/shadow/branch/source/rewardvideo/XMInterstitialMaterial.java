/*
 * Wraps one xm SplashAd as an image material shown in an activity, building its base info through
 * NativeInfoMapper. bindActivity shows the ad in the given activity and relays its callbacks to
 * the event dispatcher and the optional AdLifecycle. Both are checked for null each time a
 * callback fires. The material type is fixed at 3, and it never reports a download.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.EventDispatcher;
import com.fenvenex.shadow.mediation.source.ImageMaterial;
import com.fenvenex.xm.SplashAd;

/**
 * 插屏广告物料定义
 *
 */
public class XMInterstitialMaterial extends ImageMaterial {

    private SplashAd ad;

    public XMInterstitialMaterial(SplashAd splashAd) {
        super(NativeInfoMapper.toMaterialInfo(splashAd));
        this.ad = splashAd;
    }



    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    /**
     * Showing starts as soon as bindActivity is called. lifecycle may be null, in which case only
     * the dispatcher is notified.
     */
    @Override
    public void bindActivity(Activity activity, final AdLifecycle lifecycle) {
        ad.show(activity, new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClick();
                }
                if (lifecycle != null) {
                    lifecycle.onHide();
                }
            }

            @Override
            public void onAdClick() {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onShow();
                }
                if (lifecycle != null) {
                    lifecycle.onShow();
                }
            }

            @Override
            public void onAdClose() {

            }

            // Skip is the only event here that calls onRelease; close does nothing.
            @Override
            public void onAdSkip() {
                if (lifecycle != null) {
                    lifecycle.onRelease();
                }
            }
        });
    }
}
