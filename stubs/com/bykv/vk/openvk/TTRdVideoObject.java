/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.app.Activity;

import standin.ads.PlainAdActivity;

public class TTRdVideoObject extends TTAd {
    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean verify, int amount, String name, int code, String msg);

        void onSkippedVideo();
    }

    private RdVrInteractionListener listener;

    TTRdVideoObject(String codeId) {
        super(codeId);
    }

    /** 0: a plain reward video. */
    public int getRdVideoVrType() {
        return 0;
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    public void showRdVideoVr(Activity activity) {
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
                    listener.onRdVerify(true, 1, "reward", 0, "");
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
