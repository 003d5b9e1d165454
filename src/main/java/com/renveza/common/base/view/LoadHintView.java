/*
 * Presenter that shows loading, empty, error, network-error or content hints over a target view
 * through a lazily built LoadHintManager. Subclasses supply the config and data by overriding
 * getLoadHintConfig and getLoadHintData; with the defaults here both are null, so no manager is
 * built and every show call does nothing. The resumed flag set in onResume and onPause feeds
 * needLoadHint.
 */
package com.renveza.common.base.view;

import android.view.View;
import android.view.ViewGroup;

import app.util.ActivityUtils;
import app.util.CommonUtils;

import com.gx.easttv.core.common.infrastructure.expansion._view.ViewPresenter;
import com.renveza.common.loadhintimpl.LoadHintManager;
import com.renveza.common.loadhintimpl.config.LoadHintConfig;

@SuppressWarnings("unused")
public class LoadHintView<T extends ViewGroup> extends ViewPresenter<T> implements LoadHintManager.OnReloadListener {

    private static final String TAG = "a";

    private boolean resumed = false;

    private LoadHintManager loadHintManager;

    /**
     * Reuses the current manager while it reports itself attached; otherwise builds a new one,
     * registering this presenter as its reload listener. Returns null, leaving the field
     * unchanged, when the hint target, data or config is null.
     */
    private LoadHintManager getLoadHintManager() {
        if (isHintShowing()) return loadHintManager;
        Object loadHintData = getLoadHintData();
        LoadHintConfig loadHintConfig = getLoadHintConfig();
        boolean loadHintEnabled = isLoadHintEnabled();
        if (CommonUtils.isNullObject((Object) getHintTarget())
                || CommonUtils.isNullObject(loadHintData)
                || CommonUtils.isNullObject(loadHintConfig)) {
            return null;
        }
        loadHintManager = LoadHintManager.newInstance();
        loadHintManager.init(getHintTarget(), loadHintData, loadHintConfig, loadHintEnabled, this);
        return loadHintManager;
    }

    public LoadHintConfig getLoadHintConfig() {
        return null;
    }

    protected boolean isLoadHintEnabled() {
        return false;
    }

    public Object getLoadHintData() {
        return null;
    }

    /**
     * True when there is no view yet, or while the presenter is resumed or ActivityUtils reports
     * the view's context in the foreground.
     */
    protected boolean needLoadHint() {
        ViewGroup parentView = (ViewGroup) getView();
        if (CommonUtils.isNullObject(parentView)) {
            return true;
        }
        return resumed || ActivityUtils.isForeground(parentView.getContext());
    }

    public void showLoading() {
        // Each show method builds the manager if needed and acts only once it reports attached.
        getLoadHintManager();
        if (!isHintShowing()) return;
        loadHintManager.showLoading();
    }

    @Override
    public void onReload(@LoadHintManager.AReloadType int type, View v) {

    }

    public boolean isHintShowing() {
        return !CommonUtils.isNullObject(loadHintManager) && loadHintManager.isAttached();
    }

    public void showEmpty() {
        getLoadHintManager();
        if (!isHintShowing()) return;
        loadHintManager.showEmpty();
    }

    public void showError() {
        getLoadHintManager();
        if (!isHintShowing()) return;
        loadHintManager.showError();
    }

    public void showNetError() {
        getLoadHintManager();
        if (!isHintShowing()) return;
        loadHintManager.showNetError();
    }

    public void showContent() {
        getLoadHintManager();
        if (!isHintShowing()) return;
        loadHintManager.showContent();
    }

    public void releaseLoadHint() {
        if (isHintShowing()) {
            loadHintManager.release();
        }
        // Cleared even when not attached, so the next show call builds a fresh manager.
        loadHintManager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
}
