/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A banner view: loads a plain ad into itself; exposure is reported when it is attached. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private int ecpm = 100;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            TextView view = PlainAdActivity.PlainAdView.create(getContext(), AdContent.title("GDT", posId));
            view.setOnClickListener(v -> listener.onADClicked());
            addView(view, new LayoutParams(-1, -2));
            loaded = true;
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return "A1";
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
