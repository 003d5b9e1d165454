package com.dorvevex.sdk.view.base;

import android.view.ViewGroup;

/**
 * @Des: 广告视图宿主
 */
public interface AdHost {

    /**
     * 把广告内容添加到宿主中显示
     */
    void showIn(ViewGroup adContainer);

    /**
     * 设置广告信息描述
     */
    void setDescription(String content);
}
