/*
 * Provides FloatCoverStyle5 and TailDialogStyle5 to BaseTemplate; all other methods are inherited,
 * including isReady returning false.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.FloatCoverStyle5;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle5;

public class TemplateM extends BaseTemplate {
    /**
     * Receives the same callback that BaseTemplate.bindView was given and is attached to its
     * parent.
     */
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new FloatCoverStyle5(activity,task,callback);
    }

    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle5(context,task, listener);
    }
}
