/*
 * Gives BaseTemplate a RewardCoverStyle14View presenter and a TailDialogStyle14 detail view;
 * isReady stays false as inherited.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.RewardCoverStyle14View;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle14;

public class TemplateF extends  BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new RewardCoverStyle14View(activity,task,callback);
    }

    /**
     * Created with the float container's context each time bindFloatView runs, replacing any
     * earlier detail view.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle14(context,task, listener);
    }
}
