/*
 * Adapts a NumberProgressBar to ProgressProxy: show and hide switch between VISIBLE and GONE, and
 * setProgress passes the value through unchanged, without any scaling.
 */
package com.lannonex.assassin.module.web.progressbar;

import android.view.View;

/**
 * 自定义进度UI
 */
public class NumberProgressDisplay implements ProgressProxy {

    private NumberProgressBar progressBar;

    public NumberProgressDisplay(NumberProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void hide() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
