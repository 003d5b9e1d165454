/*
 * Floating reward cover, style 1: bindContent only loads the task icon into the layout's icon
 * view, and RewardView handles everything else, including hiding.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

public class FloatCoverStyle1 extends RewardView {

    private ImageView iconView;

    public FloatCoverStyle1(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        // A null view or task binds nothing and leaves iconView unset.
        if (view == null || task == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(view.getContext(), iconView, task.getIconUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style1;
    }

    @Override
    public void hideViews() {
        super.hideViews();
    }
}
