/*
 * Adapts a standard ProgressBar to ProgressProxy: show and hide switch between VISIBLE and GONE,
 * and setProgress forwards the value unchanged, so the bar's own max decides how it is drawn.
 */
package com.lannonex.assassin.module.web.progressbar;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 默认进度条样式实现
 */
public class ProgressBarDisplay implements ProgressProxy {

    private ProgressBar progressBar;

    public ProgressBarDisplay(ProgressBar progressBar) {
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
