/*
 * Sets FloatCoverStyle7 as the presenter and TailImageDialogStyle7 as the detail view, leaving the
 * other methods to BaseTemplate.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.FloatCoverStyle7;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailImageDialogStyle7;

public class TemplateO extends BaseTemplate {
    /**
     * BaseTemplate forwards countdown, progress and destroy calls to this presenter once it
     * exists.
     */
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new FloatCoverStyle7(activity,task,callback);
    }

    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailImageDialogStyle7(context,task, listener);
    }
}
