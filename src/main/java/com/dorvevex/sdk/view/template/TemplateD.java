/*
 * Plugs RewardCoverStyle12View and TailDialogStyle12 into BaseTemplate; all other behaviour,
 * including isReady returning false, is inherited.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.RewardCoverStyle12View;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle12;

public class TemplateD extends BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new RewardCoverStyle12View(activity,task,callback);
    }

    /**
     * Built in BaseTemplate.bindFloatView from the container's context, then shown and given the
     * stored button text.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle12(context,task, listener);
    }
}
