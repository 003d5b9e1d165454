package com.dorvevex.sdk.view.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.tail.TailActionListener;

/**
 * @Des:渲染器
 */
public interface AdRenderer {

    // 更新进度
    void updateProgress(int maxProgress, int remainProgress);

    /**
     * Takes the same remaining-progress value as the view's setProgress, not elapsed progress.
     */
    void setProgress(int progress);

    // 绑定主View
    void bindView(Activity context, ViewGroup viewGroup, AbstractDownloadTask adInfo, AdViewCallback inner);

    // 添加View到界面
    void attachTo(FrameLayout adContainer);

    // 展示浮层
    void bindFloatView(FrameLayout floatContainer, AbstractDownloadTask adInfo, TailActionListener tailListener);

    // 设置按钮的文字
    void setOperationText(String text);

    /**
     * 渲染器是否已准备好
     */
    boolean isReady();

    /**
     * 倒计时暂停
     */
    void pauseCountdown();

    /**
     * Called when playback resumes; the styles restart the button pulse that pauseCountdown stopped.
     */
    void onDestroy();
}
