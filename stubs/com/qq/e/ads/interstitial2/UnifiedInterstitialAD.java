/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.BiddingAd;
import com.qq.e.comm.util.AdError;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** An interstitial: shown in a dialog, or (full-screen video) in the full-screen ad screen. */
public class UnifiedInterstitialAD extends BiddingAd {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (video) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        });
    }

    public void show(Activity host) {
        if (!loaded) {
            return;
        }
        Dialog dialog = new Dialog(host);
        TextView view = PlainAdActivity.PlainAdView.create(host, AdContent.title("GDT", posId));
        view.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void showFullScreenAD(Activity host) {
        if (!loaded) {
            return;
        }
        PlainAdActivity.launch(host, PortraitADActivity.class, AdContent.title("GDT", posId), new PlainAdActivity.Callback() {
            @Override
            public void onShown() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onClosed() {
                listener.onADClosed();
            }
        });
    }
}
