package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;
import com.gx.easttv.core.common.infrastructure.bijection.base.PresenterHolder;

import app.util.ActivityUtils;

/**
 * Presenter of a view host; told when the view is attached to and detached from its window.
 */
public class ViewPresenter<T extends View> extends Presenter<T> implements PresenterHolder.ViewAttachListener {

    public FragmentActivity getActivity() {
        T view = getView();
        Activity activity = view == null ? null : ActivityUtils.getActivity(view.getContext());
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /**
     * The host view, over which load hints show.
     */
    public T getHintTarget() {
        return getView();
    }

    public ViewGroup getContentView() {
        T view = getView();
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    @Override
    public void onViewAttached() {
    }

    @Override
    public void onViewDetached() {
    }
}
