/*
 * Carries the settings the mediation layer is initialised with: application, image loader, preset
 * and custom params, default slot config provider, HTTP stack, host links, and the debug and
 * test-server flags. Instances are made only through the nested Builder, whose setters store
 * values and return the builder for chaining. Builder.build copies each stored value into a new
 * config, which then exposes getters and no setters. MediationManager.init hands the finished
 * config to its implementation.
 */
package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.ICustomParams;
import com.fenvenex.shadow.base.IHostLinks;
import com.fenvenex.shadow.base.IHttpStack;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.mediation.api.IDefaultSlotConfigProvider;

/**
 * desc : 聚合SDK初始化配置
 */

public class MediationConfig {

    private Application mApplication;
    private IImageLoader mImageLoader;
    private PresetParams mPresetParams;
    private ICustomParams mCustomParams;
    private IDefaultSlotConfigProvider mDefaultConfigProvider;
    private IHttpStack mHttpStack;
    private IHostLinks mHostLinks;
    /**
     * mDebug is read through getDebug, while isTestServer is read through a method of the same
     * name as the field.
     */
    private boolean mDebug;
    private boolean isTestServer;

    /**
     * The constructor is private, so Builder.build is the only way to create a config, and the
     * config cannot be altered after construction.
     */
    private MediationConfig() {
    }

    public Application getApplication() {
        return mApplication;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public PresetParams getPresetParams() {
        return mPresetParams;
    }

    public ICustomParams getCustomParams() {
        return mCustomParams;
    }

    public IDefaultSlotConfigProvider getDefaultConfigProvider() {
        return mDefaultConfigProvider;
    }

    public boolean getDebug() {
        return mDebug;
    }

    public IHttpStack getHttpStack() {
        return mHttpStack;
    }

    public IHostLinks getHostLinks() {
        return mHostLinks;
    }

    public boolean isTestServer() {
        return isTestServer;
    }

    /**
     * Builder mirrors every config field. Unset references stay null and both flags stay false,
     * because build checks nothing and no setter is required before it is called.
     */
    public static class Builder {
        private Application mApplication;
        private IImageLoader mImageLoader;
        private PresetParams mPresetParams;
        private ICustomParams mCustomParams;
        private IDefaultSlotConfigProvider mDefaultConfigProvider;
        private IHttpStack mHttpStack;
        private IHostLinks mHostLinks;
        private boolean mDebug;
        private boolean isTestServer;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            mImageLoader = imageLoader;
            return this;
        }

        public Builder setPresetParams(PresetParams presetParams) {
            mPresetParams = presetParams;
            return this;
        }

        public Builder setCustomParams(ICustomParams customParams) {
            mCustomParams = customParams;
            return this;
        }

        public Builder setDefaultConfigProvider(IDefaultSlotConfigProvider defaultConfigProvider) {
            mDefaultConfigProvider = defaultConfigProvider;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setHttpStack(IHttpStack httpStack) {
            mHttpStack = httpStack;
            return this;
        }

        public Builder setHostLinks(IHostLinks hostLinks) {
            mHostLinks = hostLinks;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            isTestServer = testServer;
            return this;
        }

        /**
         * build copies values into a new object rather than sharing the builder's fields, so later
         * setter calls on the same builder do not change configs already built. The referenced
         * objects themselves are still shared.
         */
        public MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.mApplication = mApplication;
            config.mImageLoader = mImageLoader;
            config.mPresetParams = mPresetParams;
            config.mCustomParams = mCustomParams;
            config.mDefaultConfigProvider = mDefaultConfigProvider;
            config.mDebug = mDebug;
            config.mHttpStack = mHttpStack;
            config.mHostLinks = mHostLinks;
            config.isTestServer = isTestServer;
            return config;
        }
    }
}
