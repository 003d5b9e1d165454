/*
 * Supplies RewardCoverStyle11View as the presenter and TailDialogStyle11 as the detail view for
 * the BaseTemplate flow, and reports itself ready.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.RewardCoverStyle11View;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle11;

public class SkippableTemplateC  extends BaseTemplate {
    /**
     * Called from BaseTemplate.bindView with the activity, task and callback it received.
     */
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new RewardCoverStyle11View(activity,task,callback);
    }

    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle11(context,task,listener);
    }

    /**
     * Returns true where BaseTemplate returns false.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
