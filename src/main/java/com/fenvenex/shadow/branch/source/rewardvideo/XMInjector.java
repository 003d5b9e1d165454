/*
 * Initializes the xm SDK with the given config, then registers one loader per ad format with the
 * mediation manager, each under its own source key. It also registers a splash table creator under
 * id 1. Initialization runs first, so the SDK is set up before any registered loader can fetch.
 * The last loader's key is built with SourceKeys rather than SdkDelegate.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.util.SourceKeys;
import com.fenvenex.shadow.mediation.interfaces.IMediationManager;
import com.fenvenex.xm.SdkManager;
import com.fenvenex.xm.XMConfig;

/**
 * 注册 branch 中的广告能力
 *
 */
public class XMInjector {
    /**
     * Each call initializes again and registers new loader instances under the same keys.
     */
    public static void inject(IMediationManager mediationManager, XMConfig config) {
        //初始化
        SdkManager.getInstance(SdkDelegate.getInstance().getContext()).init(config);

        XMMaterialLoader loader = new XMMaterialLoader();
        RewardVideoLoader loader1 = new RewardVideoLoader();

        //注册 信息流
        mediationManager.putNativeSource(SdkDelegate.getInstance().createSourceKey(1, 1, 1), loader);
        //注册 激励视频
        mediationManager.putNativeSource(SdkDelegate.getInstance().createSourceKey(1, 2, 0), loader1);
        //注册 插屏
        XMInterstitialLoader loader2 = new XMInterstitialLoader();
        mediationManager.putNativeSource(SdkDelegate.getInstance().createSourceKey(1, 5, 0), loader2);
        XMVideoMaterialLoader loader3 = new XMVideoMaterialLoader();
        mediationManager.putNativeSource(SourceKeys.create(1, 6, 3), loader3);

        //注册 开屏表单布局声明
        mediationManager.putSplashTableCreator(1, new ExpressAdFactory());
    }
}
