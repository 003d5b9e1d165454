/*
 * Sets up the dorvevex SDK and registers its ad sources with the mediation manager. The feed,
 * reward video, interstitial and draw video feed loaders are each stored under a key built by
 * AdUtils.computeKey from the platform name and the ad type. Splash ads instead get a table
 * creator keyed by the bare platform name.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.dorvevex.sdk.AdParams;
import com.dorvevex.sdk.AdSdkManager;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.engine.utils.AdUtils;

public class DorvevexSourceRegistrar {
    /**
     * Holds no state of its own; each call initializes the SDK and creates new loader instances
     * for the manager.
     */
    public static void registerSources(IMediationManager mediationManager, AdParams params) {
        // The dorvevex SDK is set up with these params before any of its loaders are registered.
        AdSdkManager.getInstance(CoreShadow.getInstance().getContext()).init(params);

        // Feed
        EmbeddedMaterialLoader feedLoader = new EmbeddedMaterialLoader();
        // 激励视频
        RewardVideoSource rewardVideoLoader = new RewardVideoSource();

        mediationManager.putNativeSource(AdUtils.computeKey(
                "dorvevex", "feed", "feed"
        ), feedLoader);

        mediationManager.putNativeSource(AdUtils.computeKey(
                "dorvevex", "reward_video", "reward_video"
        ), rewardVideoLoader);

        // 插屏
        InterstitialMaterialLoader interstitialLoader = new InterstitialMaterialLoader();

        mediationManager.putNativeSource(AdUtils.computeKey(
                "dorvevex", "interstitial", "interstitial"
        ), interstitialLoader);

        // 互动Feed
        DorvevexMaterialLoader verticalFeedLoader = new DorvevexMaterialLoader();
        // Only this draw video feed source uses DorvevexMaterialLoader, whose filter keeps just
        // the TYPE_ELEVEN ads.
        mediationManager.putNativeSource(AdUtils.computeKey(
                "dorvevex", "draw_video_feed", "draw_video_feed"
        ), verticalFeedLoader);


        // 开屏
        mediationManager.putSplashTableCreator("dorvevex", new NativeAdSourceFactory());

    }
}
