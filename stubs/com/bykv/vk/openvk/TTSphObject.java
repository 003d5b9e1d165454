/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import standin.ads.PlainAdActivity;

/** A splash ad: its view reports the show, then the time over after SHOW_MILLIS. */
public class TTSphObject extends TTAd {
    public static final long SHOW_MILLIS = 3000;

    public interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    private final Context context;
    private VfInteractionListener listener;

    TTSphObject(Context context, String codeId) {
        super(codeId);
        this.context = context;
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        View view = PlainAdActivity.PlainAdView.create(context, title());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, 3);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow(v, 3);
                }
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (listener != null) {
                        listener.onTimeOver();
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
