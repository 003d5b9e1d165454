/*
 * Combines the FloatCoverStyle4 presenter with the TailDialogStyle2Alt detail view, keeping
 * BaseTemplate's other behaviour.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.FloatCoverStyle4;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle2Alt;

public class TemplateL  extends BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new FloatCoverStyle4(activity,task,callback);
    }

    /**
     * The detail view here is TailDialogStyle2Alt, not a Style4 dialog; BaseTemplate shows it in
     * the float container.
     */
    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle2Alt  (context,task, listener);
    }
}
