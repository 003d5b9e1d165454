/*
 * Fixes the order of activity setup: after super.onCreate it sets the layout unless getLayoutId
 * returns -1 or 0, then calls initWidgets, initViews, initParams and initEvents, so the later
 * hooks run after widgets are bound.
 */
package com.renveza.common.base;

import android.app.Activity;
import android.os.Bundle;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment._BeamBaseActivity;

public abstract class _BaseActivity<P extends BasePresenter> extends _BeamBaseActivity<P>{

    protected Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        int layoutId = getLayoutId();
        if (layoutId != -1 && layoutId != 0) {
            setContentView(getLayoutId());
        }
        initWidgets();
        initViews(savedInstanceState);
        initParams(savedInstanceState);
        initEvents();
    }

    protected abstract void initParams(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected void initWidgets() {
    }

    /**
     * BaseActivity reads this before super.onCreate to decide on the transparent status bar.
     */
    protected boolean isStatusBarEnabled(){
        return true;
    }

    protected abstract void initEvents();
}
