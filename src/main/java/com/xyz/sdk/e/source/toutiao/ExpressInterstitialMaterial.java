/*
 * Wraps one loaded express interstitial object for the mediation layer and puts it on screen on
 * demand. show() installs an interaction listener and starts rendering, and the ad is shown only
 * from the render-success callback, using the activity held weakly from that show() call. Click
 * and show events go to both the base class's interaction listener and the caller's
 * IInterstitialListener. Dismissal reaches only the caller.
 */
package com.xyz.sdk.e.source.toutiao;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class ExpressInterstitialMaterial extends InterstitialMaterialBase {

    private TTNtExpressObject expressObject;
    /**
     * Replaced on every show(). It is weak, so keeping this material does not keep the activity
     * alive after it is gone.
     */
    private WeakReference<Activity> activityRef;

    public ExpressInterstitialMaterial(TTNtExpressObject expressObject) {
        super(ToutiaoNativeExpressConverter.convertNativeExpress(expressObject));
        this.expressObject = expressObject;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void show(Activity activity, final IInterstitialListener interstitialListener) {
        // The exposure is counted as soon as show() is called, before rendering has succeeded or
        // the ad is visible.
        increaseExposedCount();
        this.activityRef = new WeakReference<>(activity);
        // The listener has to be set before render() below, because showing happens only inside
        // onRenderSuccess.
        expressObject.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onClicked(View view, int i) {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // If the activity has been collected or is no longer alive when rendering
                // finishes, the ad is not shown and no listener is told.
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    expressObject.showInteractionExpressAd(activity);
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onShow(View view, int i) {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onDismiss() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }
        });
        expressObject.render();
    }

    @Override
    public int getMaterialType() {
        return 3;
    }
}
