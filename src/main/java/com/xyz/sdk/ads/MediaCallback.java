package com.xyz.sdk.ads;

/** Hears the video of a feed ad. */
public interface MediaCallback {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();

    void onVideoStop();

    void onVideoClicked();
}
