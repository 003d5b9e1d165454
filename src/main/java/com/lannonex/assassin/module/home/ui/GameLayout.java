package com.lannonex.assassin.module.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renveza.common.base.view.FrameLayoutWrapper;
import com.lannonex.assassin.payment.GamePresenter;

/**
 * The main screen's game area; GamePresenter puts the Egret game view in it.
 */
public class GameLayout extends FrameLayoutWrapper<GamePresenter> {

    public GameLayout(Context context) {
        super(context);
    }

    public GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    public void addContentLayout(View content) {
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
