/*
 * Uses the FloatCoverStyle4Dark presenter with the TailImageDialogStyle8 detail view, inheriting
 * BaseTemplate's remaining behaviour.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.FloatCoverStyle4Dark;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailImageDialogStyle8;

public class TemplateP extends BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new FloatCoverStyle4Dark(activity,task,callback);
    }

    /**
     * Shown by BaseTemplate in the float container, with the stored button text or the default
     * label as its description.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailImageDialogStyle8(context,task, listener);
    }
}
