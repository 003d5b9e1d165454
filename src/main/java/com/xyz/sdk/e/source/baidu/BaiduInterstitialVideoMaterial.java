/*
 * Shows a full-screen video interstitial inside a container view that it adds to, or reuses in,
 * the activity's content frame. show records the listener and a weak reference to the activity,
 * prepares the container under a fixed id, and asks the SDK to render into it. The load listener
 * drives the notify methods, which forward events to the interaction listener and the show
 * listener. notifyClose then removes the container again.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class BaiduInterstitialVideoMaterial extends InterstitialMaterialBase {

    private InterstitialAd interstitialAd;
    private IInterstitialListener interstitialListener;
    /**
     * Held weakly so that a shown material does not keep its activity reachable; once the activity
     * is collected, dismissContainer does nothing.
     */
    private WeakReference<Activity> containerActivity;

    public BaiduInterstitialVideoMaterial(InterstitialAd interstitialAd) {
        super(BaiduInterstitialConverter.convertInterstitial(interstitialAd));
        this.interstitialAd = interstitialAd;
    }

    /**
     * Finds the container by id again instead of keeping a view reference, and removes it only
     * while the activity is still alive. Any exception from the lookup, the casts or the removal
     * is swallowed, so closing never throws back into the SDK listener.
     */
    private void dismissContainer() {
        try {
            if (containerActivity != null) {
                Activity activity = containerActivity.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.adv_bd_interstitial_container);
                    if (container != null) {
                        container.removeAllViews();
                        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
                        content.removeView(container);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void notifyClick() {
        AdEventListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        IInterstitialListener inside = this.interstitialListener;
        if (inside != null) {
            inside.onAdClick();
        }
    }

    public void notifyClose() {
        AdEventListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        IInterstitialListener inside = this.interstitialListener;
        if (inside != null) {
            inside.onAdClose();
        }
        // Listeners hear about the close before the container and its views are torn down.
        dismissContainer();
    }

    public void notifyShow() {
        AdEventListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        IInterstitialListener inside = this.interstitialListener;
        if (inside != null) {
            inside.onAdShow();
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        this.increaseExposedCount();
        this.interstitialListener = listener;

        this.containerActivity = new WeakReference<Activity>(activity);

        // A container left by an earlier show in the same activity is emptied and reused, so
        // repeated shows do not stack containers.
        RelativeLayout adSlotLayout = (RelativeLayout) activity.findViewById(R.id.adv_bd_interstitial_container);
        if (adSlotLayout != null) {
            adSlotLayout.removeAllViews();
        } else {
            // Otherwise a new wrap-content container is centred in the content frame. Giving it
            // the fixed id is what lets later shows and dismissContainer find it again.
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            adSlotLayout = new RelativeLayout(activity);
            adSlotLayout.setId(R.id.adv_bd_interstitial_container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            content.addView(adSlotLayout, params);
        }
        interstitialAd.showAdInParentForVideoApp(activity, adSlotLayout);

    }

}
