package com.renveza.common.systembar;

/**
 * 导航栏一些接口定义
 *
 */
public interface NavigationBarListener {

    /**
     * 导航栏是否可见回调
     *
     * @param visible
     * @param orientation 当前屏幕方向
     */
    void onVisibilityChanged(boolean visible, int orientation);

}
