package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.content.Context;
import android.util.AttributeSet;

import com.gx.easttv.core.common.infrastructure.bijection._view.BeamFrameLayout;

/**
 * BeamFrameLayout whose view setup is the subclass's init.
 */
public abstract class BeamBaseFrameLayout<P extends ViewPresenter> extends BeamFrameLayout<P> {

    public BeamBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BeamBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setupView() {
        init();
    }

    protected abstract void init();
}
