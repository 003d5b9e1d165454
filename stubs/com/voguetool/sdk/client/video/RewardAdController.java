/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client.video;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardvideoPortraitADActivity;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

public class RewardAdController {
    private final String codeId;
    private final RewardVideoAdListener3 listener;
    private boolean shown;

    public RewardAdController(String codeId, RewardVideoAdListener3 listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public String getECPMLevel() {
        return "100";
    }

    /** False when this ad was already shown. */
    public boolean showAd(Activity activity) {
        if (shown) {
            return false;
        }
        shown = true;
        PlainAdActivity.launch(activity, RewardvideoPortraitADActivity.class, AdContent.title("Vogue", codeId),
                new PlainAdActivity.Callback() {
                    @Override
                    public void onShown() {
                        listener.onAdShow();
                        listener.onAdExposure();
                    }

                    @Override
                    public void onRewarded() {
                        listener.onAdVideoCompleted();
                        listener.onReward();
                    }

                    @Override
                    public void onClosed() {
                        listener.onAdDismissed();
                    }
                });
        return true;
    }
}
