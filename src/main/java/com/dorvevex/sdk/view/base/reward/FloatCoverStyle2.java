/*
 * Floating reward cover, style 2: bindContent loads the task icon with rounded corners and hands
 * the download row to the inherited animator, and getLayoutId selects the matching layout.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.ViewUtils;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

/**
 * 下载布局
 */
public class FloatCoverStyle2 extends RewardView {

    private ImageView iconView;
    /**
     * Set in bindContent; stays unset when bindContent returns early on a null view or task.
     */
    private LinearLayout downloadLayout;

    public FloatCoverStyle2(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        if (view == null || task == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        downloadLayout = view.findViewById(R.id.xm_ll_download);
        // dpToPx(5) converts a 5 dp corner radius into pixels for the current screen density.
        AdManager.getInstance().loadImageWithCorner(view.getContext(), iconView, task.getIconUrl(), ViewUtils.dpToPx(5));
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
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style2;
    }

}
