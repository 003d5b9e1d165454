/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A banner: loads a plain ad into itself once a listener is set; shown when attached. */
public class AdView extends FrameLayout {
    private static volatile String appSid;

    private final String posId;
    private AdViewListener listener;
    private boolean ready;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public AdView(Context context, String posId) {
        super(context);
        this.posId = posId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onAdFailed("no ad");
                return;
            }
            TextView view = PlainAdActivity.PlainAdView.create(getContext(), AdContent.title("Baidu", posId));
            view.setOnClickListener(v -> listener.onAdClick(new JSONObject()));
            addView(view, new LayoutParams(-1, -2));
            ready = true;
            listener.onAdReady(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready && listener != null) {
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        removeAllViews();
        ready = false;
    }
}
