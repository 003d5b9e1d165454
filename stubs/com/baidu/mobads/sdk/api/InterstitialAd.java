/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** An interstitial, shown in a dialog or, for the video kind, inside the given layout. */
public class InterstitialAd {
    private final Context context;
    private final String posId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public InterstitialAd(Context context, AdSize size, String posId) {
        this(context, posId);
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onAdFailed("no ad");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public void loadAdForVideoApp(int width, int height) {
        loadAd();
    }

    private TextView view(Context c) {
        TextView view = PlainAdActivity.PlainAdView.create(c, AdContent.title("Baidu", posId));
        view.setOnClickListener(v -> listener.onAdClick(this));
        return view;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view(activity));
        dialog.setOnDismissListener(d -> listener.onAdDismissed());
        dialog.show();
        listener.onAdPresent();
    }

    public void showAdInParentForVideoApp(Activity activity, RelativeLayout parent) {
        if (!ready || parent == null) {
            return;
        }
        parent.addView(view(activity), new RelativeLayout.LayoutParams(-1, -1));
        listener.onAdPresent();
    }
}
