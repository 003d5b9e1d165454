/*
 * Registers one loader per supported ad format with the mediation manager. Each is stored under a
 * key computed from the platform name and two format names, and a splash provider is added under
 * the platform name.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.engine.utils.AdUtils;

public class KsSourceRegistrar {
    public static void registerSources(IMediationManager manager) {
        // Each format gets its own loader instance under its own key.
        int key = AdUtils.computeKey("kuaishousdk", "feed", "feed");
        manager.putNativeSource(key, new KsNativeAdLoader());

        // 奖励视频
        KsRewardVideoLoader videoAdLoader = new KsRewardVideoLoader();
        int rewardVideoKey = AdUtils.computeKey("kuaishousdk", "reward_video", "reward_video");
        manager.putNativeSource(rewardVideoKey, videoAdLoader);

        // 卡片式视频信息流
        int drawFeedKey = AdUtils.computeKey("kuaishousdk", "draw_video_feed", "draw_video_feed");
        KsDrawAdLoader drawAdLoader = new KsDrawAdLoader();
        manager.putNativeSource(drawFeedKey, drawAdLoader);


        int interstitialKey = AdUtils.computeKey("kuaishousdk", "interstitial", "interstitial");
        manager.putNativeSource(interstitialKey, new KsInterstitialLoader());

        // 全屏视频
        int fullscreenVideoSourceKey = AdUtils.computeKey("kuaishousdk", "interstitial", "interstitial_fullscreen_video");
        manager.putNativeSource(fullscreenVideoSourceKey, new KsFullScreenVideoLoader());

        manager.putSplashTableCreator("kuaishousdk", new KsSplashProvider());
    }
}
