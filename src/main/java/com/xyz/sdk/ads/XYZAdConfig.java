/*
 * Configuration for XYZAdSdk.init that can be created only through the nested Builder, because the
 * constructor is private. The builder collects two flags and three provider references through
 * chainable setters, and build copies them into a new config. Fields that are never set keep Java
 * defaults, false or null. SdkConfig later reads them through the getters.
 */
package com.xyz.sdk.ads;

import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;

/**
 * <p> XYZAd 初始化配置 </p>
 */
public class XYZAdConfig {

    private boolean isDebug;
    private boolean isTestServer;
    private IDefaultSlotConfigProvider mDefaultConfigProvider;
    private ICustomParams mCustomParams;
    private ILinksProvider mLinksProvider;

    // ===================getters and private constructor===============//

    public ILinksProvider getClientLinksProvider() {
        // The getter name differs from the builder's setLinksProvider; SdkConfig reads this value
        // as its links provider.
        return mLinksProvider;
    }

    /**
     * 获取客户定制参数
     *
     * @return 客户定制参数
     */
    public ICustomParams getCustomParams() {
        return mCustomParams;
    }

    /**
     * 默认广告策略配置类
     *
     * @return 默认广告策略配置类
     */
    public IDefaultSlotConfigProvider getDefaultConfigProvider() {
        return mDefaultConfigProvider;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isTestServer() {
        return isTestServer;
    }

    /** 私有化构造器 */
    private XYZAdConfig() {}

    // ===================Builder=======================================//

    public static class Builder {
        /**
         * The builder mirrors the config's fields. Nothing is validated, so null providers and
         * unset flags reach the config as null and false.
         */
        private boolean isDebug;
        private boolean isTestServer;
        private IDefaultSlotConfigProvider mDefaultConfigProvider;
        private ICustomParams mCustomParams;
        private ILinksProvider mLinksProvider;

        /**
         * links 配置提供者
         *
         * @param linksProvider links 配置提供者
         * @return Builder对象
         */
        public Builder setLinksProvider(ILinksProvider linksProvider) {
            this.mLinksProvider = linksProvider;
            // Each setter returns this so calls can be chained, and a later call to the same
            // setter overwrites the earlier value.
            return this;
        }

        /**
         * 客户定制参数
         *
         * @param customParams 客户定制参数
         * @return Builder对象
         */
        public Builder setCustomParams(ICustomParams customParams) {
            this.mCustomParams = customParams;
            return this;
        }

        /**
         * 默认广告策略配置类
         *
         * @param defaultConfigProvider 默认广告策略配置类
         * @return Builder对象
         */
        public Builder setDefaultConfigProvider(IDefaultSlotConfigProvider defaultConfigProvider) {
            this.mDefaultConfigProvider = defaultConfigProvider;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            this.isTestServer = testServer;
            return this;
        }

        public XYZAdConfig build() {
            // Every call makes a new config from the current builder state. One builder can
            // therefore produce several configs, and later setter calls do not change configs
            // already built, although those configs share the same provider objects.
            XYZAdConfig config = new XYZAdConfig();
            config.mCustomParams = this.mCustomParams;
            config.mDefaultConfigProvider = this.mDefaultConfigProvider;
            config.isDebug = this.isDebug;
            config.mLinksProvider = this.mLinksProvider;
            config.isTestServer = this.isTestServer;
            return config;
        }
    }
}
