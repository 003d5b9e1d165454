package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.content.Context;
import android.util.AttributeSet;

import com.gx.easttv.core.common.infrastructure.bijection._view.BeamRelativeLayout;

/**
 * BeamRelativeLayout whose view setup is the subclass's init.
 */
public abstract class BeamBaseRelativeLayout<P extends ViewPresenter> extends BeamRelativeLayout<P> {

    public BeamBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BeamBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setupView() {
        init();
    }

    protected abstract void init();
}
