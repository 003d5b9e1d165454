/*
 * Contract between web-page logic and the screen that hosts it. It covers title, subtitle and
 * colors, visibility of toolbar, back control and progress, full-screen and refresh state, a
 * share-dialog trigger, showing and hiding loading, and access to the container view and the host
 * activity.
 */
package com.lannonex.assassin.module.web.callback;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lannonex.assassin.module.web.helper.PageStatics;

import org.json.JSONObject;

public interface WebPageView {
    /**
     * color is boxed, so callers may pass null; WebPagePresenter passes a parsed color int.
     */
    void onJsAction(Integer color, boolean blueMode, boolean blackMode, JSONObject themeObj);

    void setBackVisible(boolean visible);

    void setSubtitle(String subtitle);

    void setRefreshEnabled(boolean enabled);

    void setTitleColor(Integer color);

    void setTitle(String t);

    void showShareDialog(String readUrl,String desc,String content,String coverUrl);

    void setExtra(Object extra);

    void setPageStatics(PageStatics statics);

    void setToolbarVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void setFullScreen(boolean fullScreen);

    ViewGroup getContainerView();

    FragmentActivity getActivity();

    void hideLoading();

    void showLoading();
}
