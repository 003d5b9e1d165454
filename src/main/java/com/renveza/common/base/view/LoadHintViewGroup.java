/*
 * A ViewGroup presenter that builds a LoadHintManager over the content view on demand, to switch
 * it between loading, empty, error, retry and content states. Each show method first tries to
 * build the manager and does nothing if the content view, hint data or hint config is missing.
 * getHintData and getHintConfig return null by default, so a subclass must override both before
 * any hint appears. The presenter registers itself as the reload listener, and its attach and
 * detach callbacks feed isViewInvalid.
 */
package com.renveza.common.base.view;

import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core.common.utils.ActivityUtils;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.loadhintimpl.LoadHintManager;
import com.renveza.common.loadhintimpl.config.LoadHintConfig;

public class LoadHintViewGroup<T extends ViewGroup> extends com.gx.easttv.core.common.infrastructure.expansion._view.ViewPresenter<T> implements LoadHintManager.ReloadListener {
    /**
     * 打印的TAG
     */
    private static final String TAG = "a";

    /**
     * 加载管理类
     */
    private LoadHintManager loadHintManager;

    /**
     * 视图是否已脱离
     */
    private boolean detached = false;

    /**
     * 视图是否已失效（为空、已脱离或所在页面已销毁）
     */
    protected boolean isViewInvalid() {
        // Invalid when there is no view, between onViewDetached and the next onViewAttached, or
        // when ActivityUtils reports the view's context destroyed.
        ViewGroup group = (ViewGroup) getView();
        if (SystemUtils.isNullObject(group)) {
            return true;
        }
        boolean invalid = detached || ActivityUtils.isDestroyed(group.getContext());
        return invalid;
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        detached = false;
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        detached = true;
    }

    private LoadHintManager ensureLoadHintManager() {
        // An existing manager is reused only while it reports attached; otherwise a new one is
        // built and replaces the field.
        if (hasLoadHint()) {
            return loadHintManager;
        }
        Object hintData = getHintData();
        LoadHintConfig hintConfig = getHintConfig();
        boolean hintCancelable = isHintCancelable();
        // Hint data and config are read before this check, so their overrides run on every
        // attempt; if any input is missing, nothing is created.
        if (SystemUtils.isNullObject(getContentView()) || SystemUtils.isNullObject(hintData) || SystemUtils.isNullObject(hintConfig)) {
            return null;
        }
        loadHintManager = LoadHintManager.create();
        // Passing this as the listener routes reload actions to onReload.
        loadHintManager.init(getContentView(), hintData, hintConfig, hintCancelable, this);
        return loadHintManager;
    }

    /**
     * 释放界面加载定制
     */
    public void releaseLoadHint() {
        // Only an attached manager is released, but the field is always dropped so the next show
        // call builds a new one.
        if (hasLoadHint()) {
            loadHintManager.release();
        }
        loadHintManager = null;
    }

    public boolean hasLoadHint() {
        return !SystemUtils.isNullObject(loadHintManager) && loadHintManager.isAttached();
    }

    public void showLoading2() {
        // The return value is ignored; hasLoadHint re-checks the field, which covers both failed
        // creation and an unattached manager.
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showLoading();
    }

    public void showEmpty() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showEmpty();
    }

    public void showError() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showError();
    }

    public void showContent() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showContent();
    }

    public void showRetry() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showRetry();
    }

    /**
     * 加载提示是否可取消
     */
    protected boolean isHintCancelable() {
        // Passed to the manager's init as the cancelable flag.
        return false;
    }

    /**
     * No-op; subclasses override it to reload when the hint's reload action fires.
     */
    @Override
    public void onReload(@LoadHintManager.AReloadType int reloadType, View view) {

    }

    public Object getHintData() {
        return null;
    }

    public LoadHintConfig getHintConfig() {
        return null;
    }
}
