package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;

/**
 * Activity base with view lookup; its root layout is the window's content frame.
 */
public abstract class _BeamBaseActivity<P extends Presenter> extends BeamAppCompatActivity<P> {

    public View bindView(int id) {
        return findViewById(id);
    }

    @Override
    public FrameLayout getRootLayout() {
        return (FrameLayout) findViewById(android.R.id.content);
    }
}
