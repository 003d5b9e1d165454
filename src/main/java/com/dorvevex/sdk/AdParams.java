/*
 * Start-up options for the SDK: a full-screen flag, preset params and full custom params. The
 * constructor is private, so instances come only from the nested Builder. AdSdkManager.init hands
 * the result to AdManager.initialize.
 */
package com.dorvevex.sdk;

import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.params.IPresetParams;

public class AdParams {
    private boolean fullScreen;
    private IPresetParams presetParams;
    private IFullCustomParams fullCustomParams;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public IPresetParams getPresetParams() {
        return presetParams;
    }

    private AdParams() {
    }

    public IFullCustomParams getFullCustomParams() {
        return fullCustomParams;
    }

    public static class Builder {
        /**
         * Created once in the Builder constructor and reused by every build call.
         */
        private final AdParams params;
        private boolean fullScreen;
        private IPresetParams presetParams;
        private IFullCustomParams fullCustomParams;

        public Builder() {
            params = new AdParams();
        }

        public Builder setPresetParams(IPresetParams presetParams) {
            this.presetParams = presetParams;
            return this;
        }

        public Builder setFullCustomParams(IFullCustomParams fullCustomParams) {
            this.fullCustomParams = fullCustomParams;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Writes the builder's current values into the single AdParams made in the constructor and
         * returns that same object. A second build call therefore updates and returns the instance
         * already handed out, and unset values stay null or false.
         */
        public AdParams build() {
            params.presetParams = presetParams;
            params.fullCustomParams = fullCustomParams;
            params.fullScreen = fullScreen;
            return params;
        }
    }
}
