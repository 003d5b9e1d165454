/*
 * Registers the Klevin reward video and interstitial loaders under keys computed from "ykysdk" and
 * the ad type, and a splash loader factory under "ykysdk", with the given mediation manager.
 */
package com.xyz.sdk.adapter.klevin;

import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.engine.utils.AdUtils;

/**
 * 注册Klevin广告源
 */
public class KlevinSourceRegistrar {

    public static void registerSources(IMediationManager mediationManager) {
        mediationManager.putNativeSource(AdUtils.computeKey("ykysdk", "reward_video", "reward_video"), new KlevinRewardVideoLoader());
        mediationManager.putNativeSource(AdUtils.computeKey("ykysdk", "interstitial", "interstitial"), new KlevinInterstitialLoader());
        mediationManager.putSplashTableCreator("ykysdk", new KlevinSplashLoaderFactory());
    }
}
