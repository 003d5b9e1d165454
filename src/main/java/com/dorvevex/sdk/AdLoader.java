/*
 * Contract for loading four ad formats (native feed, splash, interstitial and reward video), each
 * taking an AdRequest2 and answering through its own listener interface. Nothing is returned
 * directly, so a caller learns of success, error or timeout only through the listener it passed.
 */
package com.dorvevex.sdk;

import java.util.List;

public interface AdLoader {
    /**
     * 加载信息流广告
     */
    void loadNative(AdRequest2 adRequest, NativeListener listener);

    /**
     * 加载启动开屏
     */
    void loadSplash(AdRequest2 adRequest, SplashListener listener);

    /***
     * 加载插屏广告
     */
    void loadInterstitial(AdRequest2 adRequest, InterstitialListener listener);

    /***
     * 加载视频广告
     * */
    void loadRewardVideo(AdRequest2 adRequest, RewardVideoListener listener);

    /**
     * Feed results arrive as a list, while the other formats each deliver a single ad object.
     */
    interface NativeListener {
        void onError(int code, String message);
        void onAdLoaded(List<NativeAd> feeds);
    }

    interface SplashListener {
        void onTimeout();
        void onError(int code, String message);
        void onAdLoaded(SplashAd2 splashAd);
    }

    interface InterstitialListener {
        /**
         * 插屏广告加载成功时调用，可通过 InterstitialAd2.show() 展示广告
         */
        void onAdLoaded(InterstitialAd2 ad);
        void onTimeout();
        void onError(int code, String message);
    }
    /**
     * This listener has no timeout callback; it has a separate onAdReady alongside onAdLoaded.
     */
    interface RewardVideoListener {
        void onAdReady();
        void onError(int errorCode, String message);
        void onAdLoaded(RewardVideoAd2 rewardVideoAd);
    }
}
