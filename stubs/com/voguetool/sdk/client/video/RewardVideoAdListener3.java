/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client.video;

import android.app.Activity;
import android.view.View;

import com.voguetool.sdk.client.AdError;

public interface RewardVideoAdListener3 {
    void onAdError(AdError error);

    void onAdLoaded(RewardAdController controller);

    void onVideoCached(RewardAdController controller);

    void onAdShow();

    void onAdExposure();

    void onAdClicked();

    void onAdVideoCompleted();

    void onReward();

    void onAdDismissed();

    View getSkipView(Activity activity);
}
