/*
 * Horizontal dialog reward cover, style 1. bindContent fills the inflated layout with the task's
 * icon and a star rating, then hands the download row to the inherited animator. getLayoutId and
 * getVoiceIcon tell RewardView which layout and voice drawables to use.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.RatingView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

/**
 * 下载布局
 */
public class DialogCoverHorizontal1 extends RewardView {

    /**
     * Set in bindContent; stays null if bindContent binds nothing because of a null view or task.
     */
    private LinearLayout downloadLayout;

    public DialogCoverHorizontal1(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    protected void bindContent(View view, AbstractDownloadTask task) {
        // Both view and task must be non-null; otherwise nothing is bound and downloadLayout keeps
        // its previous value.
        if (view != null && task != null) {
            ImageView iconView = view.findViewById(R.id.xm_iv_icon);
            AdManager.getInstance().loadImage(view.getContext(), iconView, task.getIconUrl());

            RatingView ratingView = view.findViewById(R.id.xm_rs_starts);
            // Rated against "5", with task.getProgress() turned into a string by the + ""
            // concatenation.
            ratingView.setStarsAndRating("5", task.getProgress() + "");

            downloadLayout = view.findViewById(R.id.xm_ll_download);
            // animator is inherited and may be null, so the row is attached only when one exists.
            if (animator != null) {
                animator.attach(downloadLayout);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.attach(downloadLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_dialog_cover_style_h_1;
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_style3
                : R.drawable.ad_reward_ic_voice_off_style3;
    }
}
