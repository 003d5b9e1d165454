/*
 * Pairs FloatCoverStyle1 as the presenter with TailDialogStyle1 as the detail view, and unlike the
 * base class reports ready as true.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.FloatCoverStyle1;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle1;

public class SkippableTemplateI extends BaseTemplate {
    /**
     * BaseTemplate.bindView attaches this presenter to the parent right after it is built.
     */
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new FloatCoverStyle1(activity,task,callback);
    }

    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle1(context,task, listener);
    }

    /**
     * Overrides the base false, so isReady is true for this template.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
