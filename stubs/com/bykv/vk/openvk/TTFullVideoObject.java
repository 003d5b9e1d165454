/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.app.Activity;

import standin.ads.PlainAdActivity;

public class TTFullVideoObject extends TTAd {
    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullVideoVsInteractionListener listener;

    TTFullVideoObject(String codeId) {
        super(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullVideoVs(Activity activity) {
        PlainAdActivity.launch(activity, TTRdVkActivity.class, title(), new PlainAdActivity.Callback() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onRewarded() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
