/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A splash ad: shown in the container for SHOW_MILLIS, then dismissed. */
public class SplashAd {
    public static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final String posId;
    private final SplashInteractionListener listener;
    private boolean loaded;
    private TextView view;

    public SplashAd(Context context, String posId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onAdFailed("no ad");
                return;
            }
            loaded = true;
            listener.onADLoaded();
        });
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            listener.onAdFailed("not loaded");
            return;
        }
        view = PlainAdActivity.PlainAdView.create(container.getContext(), AdContent.title("Baidu", posId));
        view.setOnClickListener(v -> listener.onAdClick());
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdPresent();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view != null) {
                container.removeView(view);
                listener.onAdDismissed();
            }
        }, SHOW_MILLIS);
    }

    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }

    public void destroy() {
        view = null;
    }
}
