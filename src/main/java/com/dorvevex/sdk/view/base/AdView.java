package com.dorvevex.sdk.view.base;

import android.view.ViewGroup;

/**
 * @Des: 定义通用广告View的展现方式
 */
public interface AdView {

    // 更新进度
    void updateProgress(int maxProgress, int remainProgress);

    // 进度条更新
    void setProgress(int progress);

    // 展示View
    void attachTo(ViewGroup viewGroup);

    // 设置按钮的文字
    void setOperationText(String text);

    // 倒计时暂停
    void pauseCountdown();

    // 销毁
    void onDestroy();

    // 隐藏控件
    void hideViews();
}
