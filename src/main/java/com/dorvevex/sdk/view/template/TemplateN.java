/*
 * Links FloatCoverStyle6 as the presenter with TailDialogStyle6 as the detail view; the rest is
 * BaseTemplate behaviour.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.FloatCoverStyle6;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle6;

public class TemplateN extends BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new FloatCoverStyle6(activity,task,callback);
    }

    /**
     * A new dialog is made on every bindFloatView call from the container's context.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle6(context,task, listener);
    }
}
