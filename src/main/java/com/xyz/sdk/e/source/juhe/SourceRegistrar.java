/*
 * Registers this source's loaders with the mediation manager: one native source per ad type, each
 * keyed by AdUtils.computeKey with the "juhesdk" platform and the type name given twice, plus a
 * splash factory keyed by the bare platform name. JHInitUtils calls it right after the vendor SDK
 * is initialized.
 */
package com.xyz.sdk.e.source.juhe;

import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.source.juhe.banner.BannerLoader;
import com.xyz.sdk.e.source.juhe.drawvideo.FeedListLoader;
import com.xyz.sdk.e.source.juhe.h.InterstitialLoader;
import com.xyz.sdk.e.source.juhe.nativead.FeedAdLoader;
import com.xyz.sdk.e.source.juhe.i.RewardVideoLoader;
import com.xyz.sdk.e.source.juhe.j.SplashAdLoaderFactory;
import com.xyz.sdk.engine.utils.AdUtils;

public class SourceRegistrar {
    public static void registerSources(IMediationManager mediationManager) {
        mediationManager.putNativeSource(AdUtils.computeKey("juhesdk", "feed", "feed"), new FeedAdLoader());
        mediationManager.putNativeSource(AdUtils.computeKey("juhesdk", "reward_video", "reward_video"), new RewardVideoLoader());
        mediationManager.putNativeSource(AdUtils.computeKey("juhesdk", "draw_video_feed", "draw_video_feed"), new FeedListLoader());
        mediationManager.putNativeSource(AdUtils.computeKey("juhesdk", "banner", "banner"), new BannerLoader());
        mediationManager.putNativeSource(AdUtils.computeKey("juhesdk", "interstitial", "interstitial"), new InterstitialLoader());
        // Splash goes through a separate table-creator registry rather than putNativeSource.
        mediationManager.putSplashTableCreator("juhesdk", new SplashAdLoaderFactory());
    }
}
