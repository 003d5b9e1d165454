/*
 * Horizontal dialog reward cover, style 2, that mirrors the reward countdown in its own progress
 * bar. bindContent loads the icon and finds the bar. updateProgress and setProgress first let the
 * superclass handle the values, then turn remaining time into elapsed progress on that bar.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

public class DialogCoverHorizontal2 extends RewardView {
    /**
     * Found in bindContent, so updateProgress and setProgress need bindContent to have run first.
     */
    private ProgressBar progressBar2;
    public DialogCoverHorizontal2(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    protected void bindContent(View rootView, AbstractDownloadTask task) {
        // There is no null guard here, so rootView and task must be non-null.
        ImageView iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(rootView.getContext(), iconView, task.getIconUrl());
        progressBar2 = rootView.findViewById(R.id.progressbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_dialog_cover_style_h_2;
    }

    @Override
    public void updateProgress(int max, int left) {
        super.updateProgress(max, left);

        progressBar2.setMax(max);
        // The bar counts elapsed rather than remaining time: with max 30 and left 10 it shows 20.
        progressBar2.setProgress(max - left);
        progressBar2.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Negative values are ignored. Otherwise the bar shows the inherited maxProgress minus
        // progress, e.g. 30 − 5 = 25.
        if (progress >= 0) {
            int currentProgess = maxProgress - progress;
            progressBar2.setProgress(currentProgess);
        }
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_h_style1
                : R.drawable.ad_reward_ic_voice_off_h_style1;
    }
}
