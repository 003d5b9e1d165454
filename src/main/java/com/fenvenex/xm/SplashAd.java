package com.fenvenex.xm;

import android.app.Activity;

import com.fenvenex.xm.callback2.DownloadCallback;

/**
 * splash ad
 */
public interface SplashAd {

  void load();

  /**
   * Call after load has completed; the listener receives show, click, skip and close.
   */
  void show(Activity activity, SplashAdListener listener);

  void setEventListener(DownloadCallback callback);


  interface SplashAdListener {

    void onAdShow();

    void onAdClick();

    /**
     * 广告被跳过回调
     */
    void onAdSkip();

    void onAdClose();
  }
}
