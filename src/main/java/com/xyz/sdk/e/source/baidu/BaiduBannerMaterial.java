/*
 * Wraps a loaded AdView as a banner that can be shown floating over an activity or attached inside
 * a given ViewGroup. Both show paths wrap the caller's listener, raise the exposure count and make
 * the view visible, since BannerLoadTask adds it hidden. AdViewListenerImpl drives notifyShow,
 * notifyClick and notifyClose, which forward to the wrapped listener; close also dismisses,
 * removing any floating view and destroying the AdView.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.BannerMaterial;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class BaiduBannerMaterial extends BannerMaterial {

    private AdView adView;
    /**
     * Held weakly so a shown banner does not keep its activity; set only by the floating show
     * path, so dismiss removes nothing after the ViewGroup path.
     */
    private WeakReference<Activity> activityRef;

    public BaiduBannerMaterial(AdView adView) {
        super(BaiduBannerFactory.createBannerAdapter(adView));
        this.adView = adView;
    }

    @Override
    public void dismiss() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    removeFloating(activity);
                }
            }
        } catch (Exception e2) {
            //ignore
        }
        // Runs whether the floating removal happened, was skipped or threw.
        adView.destroy();
    }

    @Override
    public void show(Activity parentActivity, int position, int percentX, int percentY, boolean isInteractive, IMaterialInteractionListener interactionListener) {
        setInteractionListener(new InteractionAdapter(this, interactionListener));
        increaseExposedCount();
        activityRef = new WeakReference<>(parentActivity);
        showFloating(parentActivity, adView, position, percentX, percentY, isInteractive);
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void show(ViewGroup parent, IMaterialInteractionListener interactionListener) {
        setInteractionListener(new InteractionAdapter(this, interactionListener));
        increaseExposedCount();
        attachView(parent, adView);
        adView.setVisibility(View.VISIBLE);
    }

    public void notifyShow() {
        AdEventListener adEventListener = getInteractionListener();
        if (adEventListener != null) {
            adEventListener.onAdShow();
        }
    }

    public void notifyClose() {
        AdEventListener adEventListener = getInteractionListener();
        if (adEventListener != null) {
            adEventListener.onAdClose();
        }
        // The listener hears onAdClose before the view is removed and destroyed.
        dismiss();
    }

    public void notifyClick() {
        AdEventListener adEventListener = getInteractionListener();
        if (adEventListener != null) {
            adEventListener.onAdClick();
        }
    }
}
