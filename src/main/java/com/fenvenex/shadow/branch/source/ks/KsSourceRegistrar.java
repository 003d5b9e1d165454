/*
 * Registers the Ks sources with the mediation manager. The native, reward video and draw loaders
 * go in under keys built from the value 6 and two further numbers, and a splash table creator is
 * stored under 6.
 */
package com.fenvenex.shadow.branch.source.ks;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.interfaces.IMediationManager;

public class KsSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(SdkDelegate.getInstance().buildSourceKey(6, 1, 1), new KsNativeAdLoader());
        // 激励视频:
        KsRewardVideoLoader loader = new KsRewardVideoLoader();
        manager.putNativeSource(SdkDelegate.getInstance().buildSourceKey(6, 2, 0), loader);
        // 快手feed广告
        manager.putNativeSource(SdkDelegate.getInstance().buildSourceKey(6, 6, 3), new KsDrawAdLoader());
        // 闪屏
        manager.putSplashTableCreator(6, new KsSplashTableCreator());
    }

}
