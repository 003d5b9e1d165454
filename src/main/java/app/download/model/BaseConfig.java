/*
 * Holds display and playback options for a download item behind the Config interface, such as
 * size, looping, autoplay, controls, progress, caching and silence. The nested Builder fills one
 * instance through chained setters and hands out that same instance. The Config setters on the
 * built object can still change width, height and skip afterwards.
 */
package app.download.model;

import app.download.sdk.api.base.model.Config;

public class BaseConfig implements Config {
    /**
     * Every setter writes into the single config created here, and build() returns it without
     * copying. Calling build() twice therefore yields the same object, and setter calls after
     * build() change the config already returned.
     */
    public static final class Builder {
        BaseConfig config = new BaseConfig();

        public Builder setWidth(int width) {
            config.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            config.height = height;
            return this;
        }

        public Builder setLoop(boolean loop) {
            config.loop = loop;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public Builder setControls(boolean controls) {
            config.controls = controls;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            config.showProgress = showProgress;
            return this;
        }

        /**
         * Discards its argument and changes no field, so the call only keeps the chain going.
         */
        @Deprecated
        public Builder setLegacyFlag(boolean legacyFlag) {
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setSilent(boolean silent) {
            config.silent = silent;
            return this;
        }

        @Deprecated
        public Builder setTag(Object tag) {
            config.tag = tag;
            return this;
        }

        public BaseConfig build() {
            return config;
        }
    }

    protected int width;
    protected int height;
    protected boolean loop;
    /**
     * autoPlay, controls, showProgress and skipEnabled start true. The other flags start false,
     * and width and height start at 0 until set.
     */
    protected boolean autoPlay = true;
    protected boolean controls = true;
    protected boolean showProgress = true;
    protected boolean cacheEnabled;
    protected boolean silent;
    protected Object tag;
    /**
     * Has no setter in this class or its Builder, so isFullscreen returns false unless a subclass
     * assigns it.
     */
    protected boolean fullscreen;
    protected boolean skipEnabled = true;

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    @Override
    public boolean hasControls() {
        return controls;
    }

    @Override
    public boolean isShowProgress() {
        return showProgress;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }
}
