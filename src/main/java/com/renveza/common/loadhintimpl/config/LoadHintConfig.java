package com.renveza.common.loadhintimpl.config;

import android.view.View;

/**
 * The views of a load hint, by layout id or as ready views: loading, error, empty and
 * placeholder. An id of 0 and a null view mean the hint has no such view. Builder.setLayoutRes
 * gives the error view, the one that offers a retry.
 */
public class LoadHintConfig {

    protected int loadingLayoutId;
    protected int errorLayoutId;
    protected int emptyLayoutId;
    protected int placeholderLayoutId;
    protected View loadingView;
    protected View errorView;
    protected View emptyView;
    protected View placeholderView;

    public int getLoadingLayoutId() {
        return loadingLayoutId;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public int getErrorLayoutId() {
        return errorLayoutId;
    }

    public View getErrorView() {
        return errorView;
    }

    public int getEmptyLayoutId() {
        return emptyLayoutId;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public int getPlaceholderLayoutId() {
        return placeholderLayoutId;
    }

    public View getPlaceholderView() {
        return placeholderView;
    }

    public static class Builder {

        private final LoadHintConfig config = new LoadHintConfig();

        public Builder setLayoutRes(int layoutId) {
            config.errorLayoutId = layoutId;
            return this;
        }

        public LoadHintConfig build() {
            return config;
        }
    }
}
