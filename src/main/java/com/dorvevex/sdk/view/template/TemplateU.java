/*
 * Plugs DialogCoverHorizontal4 and TailDialogStyleH4 into BaseTemplate, with every other behaviour
 * inherited from it.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.DialogCoverHorizontal4;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyleH4;

public class TemplateU extends  BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new DialogCoverHorizontal4(activity,task,callback);
    }

    /**
     * A fresh dialog is built on each bindFloatView call and replaces the previous reference.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyleH4(context,task, listener);
    }
}
