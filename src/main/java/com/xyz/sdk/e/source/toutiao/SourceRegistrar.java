/*
 * Registers every loader of this ad source with the mediation manager, under keys computed from
 * the source name, the ad type and the subtype. Splash is registered differently: through a
 * factory keyed by the source name alone, which hands out a new SplashSource on each createLoader
 * call.
 */
package com.xyz.sdk.e.source.toutiao;

import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.engine.utils.AdUtils;

/**
 * 源注册者
 */
public class SourceRegistrar {

    public static void registerSources(IMediationManager mediationManager) {
        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "feed", "feed"),
                new ToutiaoFeedSource());

        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "feed", "feed_template"),
                new ToutiaoExpressLoader());

        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "draw_video_feed", "draw_video_feed"),
                new ExpressDrawMaterialLoader());

        // One RewardVideoSource serves both reward video subtypes, because it reads
        // requestContext.subType to choose the slot settings.
        RewardVideoSource rewardVideoSource = new RewardVideoSource();
        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "reward_video", "reward_video"),
                rewardVideoSource);
        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "reward_video", "reward_video2"),
                rewardVideoSource);

        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "banner", "banner"),
                new BannerMaterialLoader());

        mediationManager.putSplashTableCreator("toutiaosdk", new SplashSourceCreator());

        // The interstitial subtypes are split between an express-rendering loader and a
        // full-screen video loader.
        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "interstitial", "interstitial"),
                new ExpressInterstitialSource());
        mediationManager.putNativeSource(AdUtils.computeKey("toutiaosdk", "interstitial", "interstitial_fullscreen_video"),
                new FullVideoInterstitialSource());


    }

}
