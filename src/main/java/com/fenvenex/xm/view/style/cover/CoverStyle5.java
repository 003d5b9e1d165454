/*
 * Cover style that loads the video cover into an icon view and keeps its bottom bar on screen when
 * the other views are hidden.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.view.style.StyleListener;

/**
 * 封面样式
 */
public class CoverStyle5 extends AbstractRewardStyle {
    private ImageView iconView;

    public CoverStyle5(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style5;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        XMManager.getInstance().loadImage2(iconView.getContext(), iconView, adData.getVideoCoverUrl());
    }

    @Override
    public void hideViews() {
        // Does not call the base version, so the bottom bar and the icon stay visible. The null
        // checks cover a style whose views were never bound because the ad item or view was null.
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
