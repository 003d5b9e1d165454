/*
 * Abstract AdRenderer that splits rendering into two parts supplied by subclasses: a presenter
 * built in bindView and attached to the parent, and a detail view built in bindFloatView and shown
 * in a container. Countdown, progress, text and destroy calls are forwarded to the presenter once
 * bindView has run, and do nothing before that. The last operation text is kept so that a detail
 * view created later still receives it.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdRenderer;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.tail.TailActionListener;

/**
 * base template that delegates to an AdView presenter and shows an AdHost detail view
 */
public abstract class BaseTemplate implements AdRenderer {
    /**
     * Null until bindView runs; every forwarding method checks it, so calls made before binding
     * are dropped.
     */
    private AdView presenter;
    private AdHost detailView;
    /**
     * Holds the last value passed to setOperationText, so a detail view built afterwards in
     * bindFloatView gets it.
     */
    private String buttonText;

    /**
     * Each call builds a new presenter and replaces the old reference without destroying the old
     * one.
     */
    @Override
    public void bindView(Activity activity, ViewGroup parent, AbstractDownloadTask task, AdViewCallback callback) {
        presenter = createPresenter(activity,task,callback);
        presenter.attachTo(parent);
    }



    /**
     * Empty here, so the container keeps its layout; TopAlignedTemplate overrides it to reposition
     * the container.
     */
    @Override
    public void attachTo(FrameLayout container) {

    }

    /**
     * 暂停倒计时
     */
    @Override
    public void pauseCountdown() {
        if (presenter != null){
            presenter.pauseCountdown();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void updateProgress(int v, int total) {
        if (presenter != null) {
            presenter.updateProgress(v, total);
        }
    }

    /**
     * The base answer is false; SkippableTemplateC and SkippableTemplateI override it with true.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void bindFloatView(FrameLayout container, AbstractDownloadTask task, TailActionListener listener) {
        // The presenter's views are hidden before the detail view is shown; if bindView never ran,
        // only the detail view appears.
        if (presenter != null) {
            presenter.hideViews();
        }

        detailView = createDetailView(container.getContext(),task,listener);
        if (detailView != null) {
            detailView.showIn(container);
            // Uses the fixed default label when no text was ever set or the stored text is empty.
            detailView.setDescription(TextUtils.isEmpty(buttonText) ? "查看详情" : buttonText);
        }
    }

    @Override
    public void setProgress(int progress) {
        if (presenter != null) {
            presenter.setProgress(progress);
        }
    }

    @Override
    public void setOperationText(String text){
        // Stored even when neither view exists yet, so a later bindFloatView can use it.
        this.buttonText = text;
        if (presenter != null) {
            presenter.setOperationText(text);
        }
        // Unlike bindFloatView, this passes the text unchanged, so an empty string is shown as
        // empty rather than as the default.
        if (detailView != null) {
            detailView.setDescription(text);
        }
    }

    /**
     * 创建ui控制逻辑
     * @param activity activity
     * @param task task
     * @param callback callback
     * @return AdView ui控制逻辑
     */
    protected abstract AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback);

    /**
     * 创建详情页
     * @param context context
     * @param task task
     * @return Details page
     */
    protected abstract AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener);
}
