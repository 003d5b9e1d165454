package com.fenvenex.xm;

import java.util.List;

/**
 * Each load reports through its own listener; failures carry an error code and a reason text.
 */
public interface AdLoader {

  void loadNativeAd(AdRequest adRequest, NativeLoadListener listener);

  void loadSplashAd(AdRequest adRequest, SplashLoadListener listener);

  void loadInterstitialAd(AdRequest adRequest, InterstitialLoadListener listener);

  void loadRewardVideoAd(AdRequest adRequest, RewardVideoLoadListener listener);

  interface NativeLoadListener {

    void onLoadSuccess(List<NativeAd> nativeAdList);

    void onLoadFailed(int errorCode, String reason);
  }

  /**
   * onLoadStart fires before either onLoadFailed or onLoadSuccess.
   */
  interface SplashLoadListener {

    void onLoadStart();

    void onLoadFailed(int errorCode, String reason);

    void onLoadSuccess(SplashAd splashAd);
  }

  interface InterstitialLoadListener {

    void onLoadStart();

    void onLoadFailed(int errorCode, String reason);

    void onLoadSuccess(InterstitialAd nativeAd);
  }

  interface RewardVideoLoadListener {

    void onLoadStart();

    void onLoadFailed(int errorCode, String reason);

    void onLoadSuccess(RewardVideoAd rewardVideoAd);
  }
}
