/*
 * Floating reward cover, style 5: bindContent loads the task icon through loadImage with no corner
 * radius, and hideViews replaces the superclass hiding with its own.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

public class FloatCoverStyle5 extends RewardView {

    private ImageView iconView;

    public FloatCoverStyle5(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        if (view == null || task == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        // The context comes from iconView, which belongs to the same inflated view.
        AdManager.getInstance().loadImage(iconView.getContext(), iconView, task.getIconUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style5;
    }


    /**
     * super.hideViews is not called, so only the progress bar, Wi-Fi tip and voice button are
     * hidden. Each is an inherited view and is skipped when null.
     */
    @Override
    public void hideViews() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (wifiTipView != null) {
            wifiTipView.setVisibility(View.GONE);
        }
        if (voiceButton != null) {
            voiceButton.setVisibility(View.GONE);

        }
    }
}
