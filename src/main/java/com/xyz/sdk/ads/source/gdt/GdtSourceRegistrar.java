/*
 * Registers a loader for each ad type of the gdtsdk platform with the mediation manager, keyed by
 * platform and type. Splash instead gets a creator registered under the platform name alone.
 */
package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.engine.utils.AdUtils;

/**
 * Registers all GDT sources with the mediation manager.
 */
public class GdtSourceRegistrar {
    /**
     * The two interstitial entries share the interstitial type and differ only in the third key
     * part, so each maps to its own loader.
     */
    public static void registerSources(IMediationManager mediationManager) {
        mediationManager.putNativeSource(AdUtils.computeKey("gdtsdk", "feed", "feed"), new GdtNativeSourceFactory());
        mediationManager.putNativeSource(AdUtils.computeKey("gdtsdk", "reward_video", "reward_video"), new GdtRewardVideoLoader());

        mediationManager.putNativeSource(AdUtils.computeKey("gdtsdk", "banner", "banner"), new BannerSource());
        mediationManager.putSplashTableCreator("gdtsdk", new GdtSplashLoaderFactory());
        mediationManager.putNativeSource(AdUtils.computeKey("gdtsdk", "draw_video_feed", "draw_video_feed"), new DrawVideoFeedSource());

        mediationManager.putNativeSource(AdUtils.computeKey("gdtsdk", "interstitial", "interstitial"), new GdtInterstitialLoader());
        mediationManager.putNativeSource(AdUtils.computeKey("gdtsdk", "interstitial", "interstitial_fullscreen_video"), new GdtInterstitialVideoLoader());
    }
}
