/*
 * Registers the CSJ ad sources with a mediation manager in one call. Each native source is stored
 * under a key computed by the host's randomInRange from three ints. The splash creator is
 * registered under the plain key 2.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.interfaces.IMediationManager;

public class CSJInjector {

    /**
     * Requires SdkDelegate.init to have run, since every key comes from getInstance. All the
     * sources created here share the same manager provider.
     */
    public static void inject(IMediationManager mediationManager, ICSJManagerProvider managerProvider) {
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 1, 1),
                new NativeFeedSource(managerProvider));
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 1, 2),
                new NativeFeedTemplateSource(managerProvider));
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 6, 3),
                new DrawSource(managerProvider));
        // One NativeExpressSource instance is registered under two keys, so both entries share the
        // same object and its state.
        NativeExpressSource expressSource = new NativeExpressSource(managerProvider);
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 2, 0),
                expressSource);
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 2, 1),
                expressSource);
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 4, 0),
                new BannerSource(managerProvider));
        mediationManager.putSplashTableCreator(2, new SplashSource(managerProvider));
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 5, 0),
                new FullScreenSource(managerProvider));
        mediationManager.putNativeSource(
                SdkDelegate.getInstance().randomInRange(2, 5, 1),
                new RewardSource(managerProvider));
    }
}
