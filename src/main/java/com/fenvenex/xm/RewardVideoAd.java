package com.fenvenex.xm;

import android.view.View;

import com.fenvenex.xm.callback2.DownloadCallback;

/**
 * 激励视频
 */
public interface RewardVideoAd {

  /**
   * View that plays the video; attach it to the layout yourself.
   */
  View getAdView();

  /**
   * eventListener回调所有公共事件
   */
  void setAdListener(DownloadCallback callback);

  /**
   * videoListener 回调视频相关事件
   */
  void setVideoListener(RewardVideoListener listener);

  /**
   * 视频时长
   */
  int getVideoDuration();

  interface RewardVideoListener {

    void onVideoStart();

    void onAdShow(View adView);

    void onVideoEnd();

    void onAdClick(View adView);
  }
}
