/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A draw (full-screen feed) video ad, drawn as a plain ad view. */
public class KsDrawAd extends KsAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private AdInteractionListener listener;

    KsDrawAd(long posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        View view = PlainAdActivity.PlainAdView.create(context, title());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        AdContent.later(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoPlayStart();
            }
        });
        return view;
    }
}
