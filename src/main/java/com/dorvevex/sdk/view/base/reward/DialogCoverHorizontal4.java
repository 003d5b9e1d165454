/*
 * Horizontal dialog reward cover, style 4. bindContent fills the icon, a five-star rating and a
 * count text from the task, then attaches the download row to the inherited animator. The two
 * getters supply the layout and the voice drawables.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.RatingView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

/**
 * 下载布局
 */
public class DialogCoverHorizontal4 extends RewardView {
    private LinearLayout downloadLayout;
    public DialogCoverHorizontal4(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    protected void bindContent(View view, AbstractDownloadTask task) {
        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(view.getContext(), iconView, task.getIconUrl());
        RatingView ratingView = view.findViewById(R.id.xm_rs_starts);
        // Rated against "5", using task.getProgress() converted to a string.
        ratingView.setStarsAndRating("5",task.getProgress()+"");
        
        TextView ptTv = view.findViewById(R.id.xm_tv_people_num);
        // The + "" builds a String; passing the raw int to setText would select the resource-id
        // overload instead.
        ptTv.setText(task.getVersionCode()+"");
        downloadLayout = view.findViewById(R.id.xm_ll_download);
        if (animator != null) {
            animator.attach(downloadLayout);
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
        return R.layout.xm_reward_dialog_cover_style_h_4;
    }

    @DrawableRes
    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_style3
                : R.drawable.ad_reward_ic_voice_off_style3;
    }
}
