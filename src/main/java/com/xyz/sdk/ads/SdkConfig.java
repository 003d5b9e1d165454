/*
 * Internal snapshot of the public XYZAdConfig, taken when XYZAdSdk.init runs. It copies the debug
 * and test-server flags and the two providers, and it replaces the caller's ICustomParams with a
 * FullParamsWrapper, so getFullCustomParams returns the wrapper.
 */
package com.xyz.sdk.ads;

import android.content.Context;

import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;

/**
 * <b> 广告SDK的配置 </b>
 */
public class SdkConfig {

    private boolean debug;
    private boolean testServer;
    private IDefaultSlotConfigProvider defaultConfigProvider;
    private IFullCustomParams fullCustomParams;
    private ILinksProvider linksProvider;

    public SdkConfig(Context context, XYZAdConfig config) {
        ICustomParams customParams = config.getCustomParams();
        // A wrapper is built whatever getCustomParams returns, so getFullCustomParams never
        // returns null; the wrapped value itself is not checked.
        fullCustomParams = new FullParamsWrapper(context, customParams);
        this.defaultConfigProvider = config.getDefaultConfigProvider();
        this.debug = config.isDebug();
        this.linksProvider = config.getClientLinksProvider();
        this.testServer = config.isTestServer();
    }

    public ILinksProvider getLinksProvider() {
        return linksProvider;
    }

    public IFullCustomParams getFullCustomParams() {
        return fullCustomParams;
    }

    public IDefaultSlotConfigProvider getDefaultConfigProvider() {
        return defaultConfigProvider;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTestServer() {
        return testServer;
    }
}
