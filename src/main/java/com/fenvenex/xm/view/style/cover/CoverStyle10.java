/*
 * Cover style that loads the video cover into an icon view and swaps in the style9 voice icons.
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
public class CoverStyle10 extends AbstractRewardStyle {
    private ImageView iconView;

    public CoverStyle10(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style10;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        // The context comes from the icon view, which was inflated with the same activity as the
        // rest of the tree.
        XMManager.getInstance().loadImage2(iconView.getContext(), iconView, adData.getVideoCoverUrl());
    }

    @Override
    protected int getVoiceIcon(boolean voiceEnabled) {
        return voiceEnabled ? R.drawable.ad_reward_ic_voice_on_style9 : R.drawable.ad_reward_ic_voice_off_style9;
    }

    @Override
    public void hideViews() {
        // Unlike the base version, this keeps the bottom bar visible and hides the icon along with
        // the progress bar, wifi tip and voice button. Each view is null-checked because a null ad
        // item or view leaves them unbound.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (wifiTipView != null) {
            wifiTipView.setVisibility(View.GONE);
        }
        if (voiceButton != null) {
            voiceButton.setVisibility(View.GONE);
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
    }

}
