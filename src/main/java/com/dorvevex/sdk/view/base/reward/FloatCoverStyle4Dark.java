/*
 * Floating reward cover that reuses the style-4 layout, rounded icon, animator and close-button
 * wiring. Once attached, it also paints the container around the view with a fixed background
 * colour.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.ViewUtils;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

/**
 * 下载布局，关闭按钮单独显示
 */
public class FloatCoverStyle4Dark extends RewardView {

    private ImageView iconView;
    private LinearLayout downloadLayout;
    public FloatCoverStyle4Dark(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        if (view == null || task == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        downloadLayout = view.findViewById(R.id.xm_ll_download);
        // The 5 dp corner radius is converted to pixels for the current density.
        AdManager.getInstance().loadImageWithCorner(view.getContext(), iconView, task.getIconUrl(), ViewUtils.dpToPx(5));
        if (animator != null) {
            animator.attach(downloadLayout);
        }

        View close = view.findViewById(R.id.xm_tv_close);
        close.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.attach(downloadLayout);
        }
    }

    @Override
    public int getLayoutId() {
        // Shares the style-4 layout; attachTo is the only added behaviour.
        return R.layout.xm_reward_float_cover_style4;
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.xm_tv_close) {
            if (listener != null) {
                // Passes a fixed false as the argument, whatever the view's state.
                listener.onCloseClicked(false);
            }
        }
    }


    @Override
    public void attachTo(ViewGroup root) {
        // super.attachTo runs first so the view is in place before root's parent is coloured.
        super.attachTo(root);
        ViewGroup frameLayout = (ViewGroup) root.getParent();
        // If root has no parent, the colour step is skipped.
        if (frameLayout != null) {
            // parseColor turns the "#RRGGBB" string into an opaque ARGB int.
            frameLayout.setBackgroundColor(Color.parseColor("#2D343E"));
        }
    }
}
