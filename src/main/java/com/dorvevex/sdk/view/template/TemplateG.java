/*
 * Connects RewardCoverStyle15View and TailDialogStyle15 to the BaseTemplate flow, inheriting every
 * other method, so isReady is false.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.RewardCoverStyle15View;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle15;

public class TemplateG extends  BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new RewardCoverStyle15View(activity,task,callback);
    }

    /**
     * BaseTemplate shows this dialog in the container and sets its description from the stored
     * text or the default label.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle15(context,task, listener);
    }
}
