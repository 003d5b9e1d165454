/*
 * Presenter for the news activity that joins the shared EventBus as an observer when created and
 * leaves it when destroyed, so updates arrive only in between; update takes no action on any
 * event.
 */
package com.lannonex.assassin.web.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renveza.common.base.BasePresenter;
import com.renveza.common.event.EventBus;
import com.lannonex.assassin.module.web.ui.WebNewsSimpleActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * @类名：WebNewsObserver
 * @描述：新闻页面的事件监听
 */
public class WebNewsObserver extends
        BasePresenter<WebNewsSimpleActivity> implements Observer {
    @Override
    public void onCreate(@NonNull WebNewsSimpleActivity view, Bundle savedState) {
        super.onCreate(view, savedState);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        // Removing itself before super.onDestroy keeps the shared bus from holding this presenter
        // past destruction.
        EventBus.getInstance().deleteObserver(this);

        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
    }

}
