package com.lannonex.assassin.web.contract;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lannonex.assassin.module.web.helper.PageStatics;

import org.json.JSONObject;

/**
 * @类名：WebViewContract
 * @描述：预留webview的接口类
 */

public interface WebViewContract {

    /**
     * 获取content view。
     */
    ViewGroup getContentView();

    /**
     * 获取activity。
     */
    FragmentActivity getActivity();

    /**
     * 返回按钮是否显示。
     *
     * @param visible
     */
    void setBackVisible(boolean visible);

    /**
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 设置副标题
     *
     * @param subtitle
     */
    void setSubtitle(String subtitle);

    /**
     * 刷新当前页面。
     */
    void refreshPage();

    /**
     * 是否启动下拉刷新
     *
     * @param enabled
     */
    void setSwipeEnabled(boolean enabled);

    /**
     * 设置进度条是否显示。
     *
     * @param visible
     */
    void setProgressVisible(boolean visible);

    /**
     * 显示分享对话框。
     *
     * @param color
     * @param showShareBtn
     * @param showCopyBtn
     * @param shareInfo
     */
    void showShareDialog(Integer color, boolean showShareBtn, boolean showCopyBtn, JSONObject shareInfo);

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    void setStatusBarColor(Integer color);

    /**
     * 关闭页面。
     */
    void finishPage();

    /**
     * 设置页面统计信息。
     *
     * @param pageStatics
     */
    void applyPageStatics(PageStatics pageStatics);

    /**
     * 处理js回调
     *
     * @param result
     */
    void handleJsResult(Object result);

    /**
     * 显示对话框
     *
     * @param title
     * @param url
     * @param confirmText
     * @param cancelText
     */
    void showDialog(String title, String url, String confirmText, String cancelText);

    /**
     * 设置toolbar是否显示。
     *
     * @param visible
     */
    void setToolbarVisible(boolean visible);

    /**
     * 设置导航箭头是否可见。
     *
     * @param visible
     */
    void setNavigationVisible(boolean visible);
}
