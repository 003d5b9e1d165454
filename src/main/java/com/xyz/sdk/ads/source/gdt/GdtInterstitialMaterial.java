/*
 * Wraps a loaded GDT unified interstitial ad as a mediation interstitial material. Metadata is
 * parsed from the ad at construction, price is read from the ad, and bidding wins and losses are
 * reported back to it. show() remembers the caller's listener. The loader calls the notify methods
 * from the SDK callbacks, and each notify method passes the event to both the base class
 * interaction listener and the listener given to show.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;
import com.xyz.sdk.engine.utils.IStringUtils;

public class GdtInterstitialMaterial extends InterstitialMaterialBase {

    private final Activity activity;
    private UnifiedInterstitialAD ad;
    private IInterstitialListener listener;

    public GdtInterstitialMaterial(Activity activity, UnifiedInterstitialAD ad) {
        super(GdtInterstitialInfoFactory.parseInterstitial(ad));
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String getECPMLevel() {
        // A positive numeric eCPM wins and is returned as its decimal string, e.g. 150 gives
        // "150"; otherwise the SDK's level string is returned unchanged.
        if (ad.getECPM() > 0)
            return "" + ad.getECPM();
        else
            return ad.getECPMLevel();
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void sendLossNotification(int reason) {
        // Only bidding materials report; the loss price is the eCPM string parsed to int with 0 as
        // fallback, so a level string that is not a number reports 0.
        if (isBiddingAd()) {
            String ecpmLevel = getECPMLevel();
            ad.sendLossNotification(CM.use(IStringUtils.class).intValue(ecpmLevel, 0), reason, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            ad.sendWinNotification(price);
        }
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The exposure count rises on every call, before the SDK show, and the stored listener is
        // replaced on each show.
        this.increaseExposedCount();
        this.listener = listener;
        ad.show(activity);
    }

    public void notifyShow() {
        // Either listener may be absent; each is null-checked, and the interaction listener is
        // always called before the show listener.
        AdEventListener listener = getInteractionListener();
        if (listener != null)
            listener.onAdShow();
        if (this.listener != null)
            this.listener.onAdShow();
    }

    public void notifyClose() {
        AdEventListener listener = getInteractionListener();
        if (listener != null)
            listener.onAdClose();
        if (this.listener != null)
            this.listener.onAdClose();
    }

    public void notifyClick() {
        AdEventListener listener = getInteractionListener();
        if (listener != null)
            listener.onAdClick();
        if (this.listener != null)
            this.listener.onAdClick();
    }
}
