/*
 * Wraps a loaded banner container for the mediation layer, either floating it over an activity or
 * attaching it into a caller's ViewGroup. Both show paths install an interaction adapter and count
 * an exposure before displaying, and BannerLoader's listener then drives notifyShow, notifyClick
 * and notifyClose, which forward to that adapter when one is set. Its material info is a fresh
 * JuheMaterialInfo with no fields set.
 */
package com.xyz.sdk.e.source.juhe.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.source.juhe.JuheMaterialInfo;
import com.xyz.sdk.engine.utils.IDensityUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class BannerMaterial extends com.xyz.sdk.core.mediation.source.BannerMaterial {
    /**
     * The top activity at load time, returned by getHostActivity; distinct from the anchor used by
     * the floating show.
     */
    private final Activity hostActivity;
    private FrameLayout container;
    private IDensityUtils densityUtils2;
    /**
     * Set only by the floating show overload; dismiss depends on it, so a banner attached to a
     * ViewGroup is never removed by dismiss.
     */
    private WeakReference<Activity> activityRef;

    public BannerMaterial(Activity activity, FrameLayout container) {
        super(new JuheMaterialInfo());
        this.densityUtils2 = CM.use(IDensityUtils.class);
        this.hostActivity = activity;
        this.container = container;
    }


    public void notifyClick() {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
            eventListener.onAdClick();
        }
    }

    public void notifyClose() {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
            eventListener.onAdClose();
        }
        // Runs after the close callback, so listeners see the close before the floating view is
        // removed.
        dismiss();
    }

    public void notifyShow() {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
            eventListener.onAdShow();
        }
    }

    /**
     * Removes the floating window only when it was shown through the Activity overload, because
     * only that overload records activityRef. Any exception is swallowed, so dismiss never fails
     * the caller.
     */
    @Override
    public void dismiss() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    removeFloating(activity);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void show(Activity anchor, int width, int height, int radius,
                     boolean showLogo, IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionAdapter(this, listener));
        increaseExposedCount();
        // Holds the anchor weakly so dismiss can remove the floating view later without keeping
        // the activity alive.
        this.activityRef = new WeakReference<>(anchor);
        showFloating(anchor, container, width, height, radius, showLogo);
    }

    @Override
    public void show(ViewGroup container, IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionAdapter(this, listener));
        increaseExposedCount();
        // Moves the loaded container into the caller's ViewGroup through the base class
        // attachView.
        attachView(container, this.container);
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return true;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
