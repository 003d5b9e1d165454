/*
 * Resolves the fragment layout from an @Layout annotation or getLayoutId, inflates it once into
 * rootView, and on every onCreateView calls initView, initData and initListener in that order. It
 * also keeps a destroyed flag for isActivityInvalid and runs onLazyLoad once, when the view exists
 * and the user-visible hint is true. When the fragment is shown again it reapplies an optional
 * theme, hidden-state changes are passed to the presenter, and a title-bar view can be sized to
 * the status-bar height.
 */
package com.renveza.common.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamFragment;
import com.renveza.common.interfaces.Layout;
import com.renveza.common.systembar.SystemBarUtils;

import app.util.ActivityUtils;
import app.util.CommonUtils;
import app.core.common.support.util.helper.log.AppLogger;

/**
 * Fragment基类约定
 * 约定使用ME extends BaseActivity，这样可防止一些没必要的转型工作，更安全。
 */


public abstract class BaseFragment<ME extends BaseActivity, P extends BasePresenter>
        extends BeamFragment<P> {

    protected ME activity;
    private boolean destroyed = false;
    /**
     * Set in onCreateView and never cleared, so after the first view creation only the visible
     * hint gates tryLazyLoad.
     */
    private boolean viewCreated = false;
    /**
     * Independent of onLazyLoad: callers set and clear it through setNeedLazyLoad and
     * resetLazyLoad, and needLazyLoad reads it.
     */
    private boolean needLazyLoadFlag = false;
    private BaseFragment parentFragment;
    private Bundle savedState;
    private int layoutId = -1;
    public View rootView;
    private volatile boolean lazyLoaded = false;
    /**
     * Called from both onCreateView and setUserVisibleHint, so whichever of view creation or
     * becoming visible comes second triggers onLazyLoad; lazyLoaded then blocks any later run for
     * this instance.
     */
    private void tryLazyLoad() {
        if (!lazyLoaded && viewCreated && getUserVisibleHint()) {
            onLazyLoad();
            lazyLoaded = true;
        }
    }
    protected void onLazyLoad() {
    }
    /**
     * Theme ids -1 and 0 mean none; the theme goes to the activity field set in onCreateView.
     */
    private void applyTheme() {
        if (isActivityInvalid()) return;
        int themeId = getThemeId();
        if (themeId != -1 && themeId != 0)
            activity.setTheme(themeId);
    }
    @Nullable
    public <T extends View> T findView(@IdRes int id) {
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }

    /**
     * Returns false only for a null view; otherwise it returns true whether or not the visibility
     * had to change, and skips setVisibility when it already matches.
     */
    public boolean setVisibilityIfChanged(View any, int visibility) {
        if (CommonUtils.isNullObject(any))
            return false;
        if (any.getVisibility() == visibility)
            return true;
        any.setVisibility(visibility);
        return true;
    }

    public boolean isActivityInvalid() {
        FragmentActivity activity = getActivity();
        if (CommonUtils.isNullObject(activity))
            return true;
        return destroyed || ActivityUtils.isInvalid(activity);
    }

    @Deprecated
    public int getLayoutId() {
        return layoutId;
    }

    public boolean needLazyLoad() {
        return needLazyLoadFlag && getUserVisibleHint();
    }

    public void resetLazyLoad() {
        this.needLazyLoadFlag = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (ME) getActivity();
        parentFragment = this;
        destroyed = false;
        viewCreated = true;
        this.savedState = savedInstanceState;
        //通过注解的方式对layout id进行设置
        try {
            // The annotation value wins over getLayoutId; an annotation value of -1 throws inside
            // the try, which only prints the trace, so layoutId keeps its earlier value.
            Layout layout = getClass().getAnnotation(Layout.class);
            if (layout == null) {
                layoutId = this.getLayoutId();
            } else {
                if (layout.value() == -1) {
                    throw new Exception("请在您的Fragment的Class上注解：@Layout(你的layout资源id)");
                } else {
                    layoutId = layout.value();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rootView survives onDestroyView, so a recreated view returns the same inflated tree
        // without inflating again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        }
        // Title-bar ids 0 and -1 mean no title bar; otherwise that view's layout-params height is
        // set to the status-bar height.
        int barId = getTitleBarId();
        if (barId != 0 && barId != -1) {
            View barView = rootView.findViewById(barId);
            if (barView != null) {
                ViewGroup.LayoutParams lp = barView.getLayoutParams();

                lp.height = SystemBarUtils.getStatusBarHeight(getActivity());
            }
        }
        initView();
        initData();
        initListener();
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }

    public int getThemeId() {
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!CommonUtils.isNullObject(getPresenter())) {
            ((BasePresenter) getPresenter()).onVisibilityChanged(hidden);
        }
        // Showing the fragment again clears destroyed and reapplies the theme from getThemeId.
        if (!hidden) {
            destroyed = false;
            applyTheme();
        }
        AppLogger.log("hidden>>" + hidden);
    }

    public int getTitleBarId() {
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        destroyed = false;

    }

    public void setNeedLazyLoad(boolean needLazyLoadFlag) {
        this.needLazyLoadFlag = needLazyLoadFlag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    public abstract void initData();

    public abstract void initListener();

    public abstract void initView();

    /**
     * Unlike findView, this assumes rootView has already been inflated.
     */
    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
