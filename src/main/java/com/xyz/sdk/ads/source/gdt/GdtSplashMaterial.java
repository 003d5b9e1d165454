/*
 * Wraps a loaded GDT SplashAD for the mediation layer. bindViews attaches touch tracking to the
 * container and then shows the ad in it. Price is read from the ad, and bidding wins and losses
 * are reported back to it.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.TouchUtils;

public class GdtSplashMaterial extends SplashMaterialWrapper {

    SplashAD splashAd;

    public GdtSplashMaterial(SplashAD ad, IMaterialInfo info) {
        super(info);
        this.splashAd = ad;
    }

    @Override
    public void bindViews(Activity activity, ViewGroup container, SplashViewListener listener) {
        // Touch tracking is attached to the container before the SDK draws into it; the activity
        // and listener arguments are not used.
        TouchUtils.attachTouchListener(container, GdtSplashMaterial.this);
        splashAd.showAd(container);
    }

    @Override
    public String getECPMLevel() {
        // A positive numeric eCPM is returned as its decimal string, e.g. 80 gives "80"; otherwise
        // the SDK's level string is returned.
        if (splashAd.getECPM() > 0)
            return "" + splashAd.getECPM();
        else
            return splashAd.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int reason) {
        // Only bidding ads report; a level string that is not a number is sent as price 0.
        if (isBiddingAd()) {
            String ecpmLevel = getECPMLevel();
            splashAd.sendLossNotification(CM.use(IStringUtils.class).intValue(ecpmLevel, 0), reason, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            splashAd.sendWinNotification(price);
        }
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
