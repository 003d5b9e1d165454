/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client.media;

import com.voguetool.sdk.client.AdError;

public interface NativeAdMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoStop();

    void onVideoClicked();
}
