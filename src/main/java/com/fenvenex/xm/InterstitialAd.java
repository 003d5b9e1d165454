package com.fenvenex.xm;

import android.app.Activity;

import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.reward.RewardAd;

public interface InterstitialAd {

  /**
   * Reuses the reward ad listener type for its callbacks.
   */
  void show(Activity activity, RewardAd.RewardAdListener listener);

  void setAdListener(DownloadCallback callback);

  /**
   * Check this before show.
   */
  boolean isReady();
}
