/*
 * Registers every ad loader for this SDK with the mediation manager. Feed, reward video and both
 * interstitial kinds are keyed by AdUtils.computeKey over the "baidusdk" source, an ad type and a
 * subtype. Splash is registered by source name together with a creator. The two interstitial
 * loaders share the "interstitial" type and differ only in subtype.
 */
package com.xyz.sdk.e.source.baidu;

import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.engine.utils.AdUtils;

public class BaiduSourceRegistrar {

    public static void registerSources(IMediationManager manager) {

        // 原生广告
        manager.putNativeSource(AdUtils.computeKey(
                "baidusdk", "feed", "feed"),
                new BaiduFeedSource());

        // 激励视频
        manager.putNativeSource(AdUtils.computeKey(
                "baidusdk", "reward_video", "reward_video"),
                new BaiduRewardVideoLoader());

        // 开屏广告
        manager.putSplashTableCreator("baidusdk", new BaiduSplashCreator());

        // 插屏
        manager.putNativeSource(AdUtils.computeKey(
                "baidusdk", "interstitial", "interstitial"),
                new BaiduInterstitialLoader());

        // 全屏视频
        manager.putNativeSource(AdUtils.computeKey(
                "baidusdk", "interstitial", "interstitial_fullscreen_video"),
                new BaiduInterstitialVideoLoader());

    }

}
