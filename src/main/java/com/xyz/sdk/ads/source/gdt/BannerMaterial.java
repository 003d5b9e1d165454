/*
 * Wraps a loaded UnifiedBannerView as a mediation banner material. Each show overload wraps the
 * caller's listener in an InteractionAdapter, counts one exposure and places the banner, either
 * floating over an activity or inside a given ViewGroup. The notify methods pass banner callbacks,
 * which BannerSource forwards, on to that adapter. dismiss detaches the banner, destroys it and
 * reports the close, and the bidding overrides send win and loss prices through the banner.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.BannerMaterial.InteractionAdapter;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class BannerMaterial extends com.xyz.sdk.core.mediation.source.BannerMaterial {

    private UnifiedBannerView bannerView;
    /**
     * Set only by the floating show. When it is set, dismiss removes the floating layer from this
     * activity instead of clearing the banner's parent. It is held weakly so that a kept material
     * does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;

    public BannerMaterial(UnifiedBannerView banner) {
        super(GdtBannerParser.parseBanner(banner));
        this.bannerView = banner;
    }

    public void notifyClick() {
        AdEventListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void notifyClose() {
        // dismiss() reports the close, so it is reported once.
        dismiss();
    }

    public void notifyShow() {
        AdEventListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void dismiss() {
        // Detach failures are swallowed so that destroy and the close callback still run.
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    removeFloating(activity);
                }
            } else if (bannerView.getParent() != null) {
                clearChildren((ViewGroup) bannerView.getParent());
            }
        } catch (Exception ignore) {

        }
        bannerView.destroy();
        AdEventListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public String getECPMLevel() {
        // A positive numeric eCPM is returned as a decimal string, so 350 gives "350". When the
        // eCPM is zero or negative, the SDK's level string is returned instead.
        return bannerView.getECPM() > 0 ? ("" + bannerView.getECPM()) : bannerView.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int reason) {
        if (isBiddingAd()) {
            // The loss price is getECPMLevel parsed as an int, or 0 when the string does not
            // parse. Nothing is sent for a non-bidding ad.
            bannerView.sendLossNotification(CM.use(IStringUtils.class).intValue(getECPMLevel(), 0), reason, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            bannerView.sendWinNotification(price);
        }
    }


    @Override
    public void show(Activity activity, int width, int height, int position, boolean canClose, IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionAdapter(this, listener));
        increaseExposedCount();
        activityRef = new WeakReference<>(activity);
        showFloating(activity, bannerView, width, height, position, canClose);
    }

    @Override
    public void show(ViewGroup view, IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionAdapter(this, listener));
        increaseExposedCount();
        attachView(view, bannerView);
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

}
