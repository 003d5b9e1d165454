/*
 * Pairs RewardCoverStyle10View with TailDialogStyle10 and, unlike the base class, moves the
 * container given to attachTo to the top of its parent with a fixed top margin.
 */
package com.dorvevex.sdk.view.template;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.view.base.AdHost;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.base.reward.RewardCoverStyle10View;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.view.tail.TailDialogStyle10;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IDensityUtils;

public class TopAlignedTemplate extends BaseTemplate {
    @Override
    protected AdView createPresenter(Activity activity, AbstractDownloadTask task, AdViewCallback callback) {
        return new RewardCoverStyle10View(activity,task,callback);
    }

    @Override
    protected AdHost createDetailView(Context context, AbstractDownloadTask task, TailActionListener listener) {
        return new TailDialogStyle10(context,task, listener);
    }

    /**
     * Overrides the empty base version; it changes only layout parameters and does not add any
     * views.
     */
    @Override
    public void attachTo(FrameLayout container) {
        // The cast requires the container's params to be RelativeLayout.LayoutParams, so the
        // container must sit in a RelativeLayout, otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Converts 192 dp to pixels with the context from CoreShadow; for example, at a density of
        // 2.0 the margin is 384 px.
        lp.topMargin = CM.use(IDensityUtils.class).dp2px(CoreShadow.getInstance().getContext(), 192.0F);
        // Setting the params again makes the changed rule and margin take effect in the next
        // layout pass.
        container.setLayoutParams(lp);
    }
}
