package com.fenvenex.xm;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.xm.callback2.DownloadCallback;

import java.util.List;

/**
 * 原生广告接口
 */
public interface NativeAd {

  /**
   * Views in clickViews and creativeViews report through the callback; the creative list is
   * separate so button clicks can be told apart.
   */
  void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
      NativeAdListener callback);

  void setEventListener(DownloadCallback callback);

  String getTitle();

  String getDescription();

  /**
   * Layout pattern code of the ad, meaning defined by the server.
   */
  int getPatternType();

  List<AdResource> getImageList();

  /**
   * 广告是视频形式
   */
  boolean isVideo();

  /**
   * 广告是点击下载类型
   */
  boolean isDownloadApp();

  String getButtonText();

  String getIconUrl();

  interface NativeAdListener {

    /**
     * 广告展示
     */
    void onAdShow(NativeAd ad);

    /**
     * 广告主体点击
     */
    void onAdClick(View clickView, NativeAd ad);

    /**
     * 广告Button点击
     */
    void onAdButtonClick(View clickView, NativeAd ad);
  }
}
