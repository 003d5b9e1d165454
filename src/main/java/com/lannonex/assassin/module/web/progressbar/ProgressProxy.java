/*
 * Display surface driven by ProgressBarHelper: show, hide and set a value.
 */
package com.lannonex.assassin.module.web.progressbar;

/**
 * 进度条代理
 */
public interface ProgressProxy {
    void hide();

    void setProgress(int progress);

    void show();
}
