/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.BiddingAd;
import com.qq.e.comm.util.AdError;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A splash ad: shown in the container for SHOW_MILLIS, then dismissed; a click on it is reported. */
public class SplashAD extends BiddingAd {
    public static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(4014, "ad not loaded"));
            return;
        }
        TextView view = PlainAdActivity.PlainAdView.create(container.getContext(), AdContent.title("GDT", posId));
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(view);
            listener.onADDismissed();
        }, SHOW_MILLIS);
    }
}
