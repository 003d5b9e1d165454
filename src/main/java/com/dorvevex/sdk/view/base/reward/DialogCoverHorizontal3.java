/*
 * Horizontal dialog reward cover, style 3. bindContent loads the icon, keeps the download row and
 * the progress row, and attaches the download row to the animator. hideViews adds the progress row
 * to what the superclass hides.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

/**
 * 下载布局
 */
public class DialogCoverHorizontal3 extends RewardView {

    private LinearLayout downloadLayout;
    /**
     * Set in bindContent; hideViews dereferences it, so bindContent must run before hideViews.
     */
    private LinearLayout progressLayout;

    public DialogCoverHorizontal3(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    protected void bindContent(View view, AbstractDownloadTask task) {

        // There is no null guard, so view and task must be non-null.
        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(view.getContext(), iconView, task.getIconUrl());

        downloadLayout = view.findViewById(R.id.xm_ll_download);
        progressLayout = view.findViewById(R.id.ll_progress);
        if (animator != null) {
            animator.attach(downloadLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_dialog_cover_style_h_3;
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_h_style1
                : R.drawable.ad_reward_ic_voice_off_h_style1;
    }
    @Override
    public void hideViews() {
        super.hideViews();
        // INVISIBLE rather than GONE keeps the row's space, so the views around it do not shift.
        progressLayout.setVisibility(View.INVISIBLE);
    }
}
