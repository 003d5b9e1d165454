/*
 * Cover style with a close button whose tap goes through the base onClick to onExtraClick, which
 * calls the listener's onClose.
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
public class CoverStyle11 extends AbstractRewardStyle {
    private ImageView iconView;

    public CoverStyle11(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style11;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        XMManager.getInstance().loadImage2(iconView.getContext(), iconView, adData.getVideoCoverUrl());

        contentView.findViewById(R.id.xm_tv_close).setOnClickListener(this);
    }

    @Override
    public void hideViews() {
        super.hideViews();
        // The base version hides the bottom bar; it is shown again so that taps on it still reach
        // onAdClick after the other views are hidden.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExtraClick(View v) {
        int id = v.getId();
        // Close is the only extra id acted on; bottom-bar and voice clicks also arrive here and
        // are ignored.
        if (id == R.id.xm_tv_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    @Override
    protected int getVoiceIcon(boolean voiceEnabled) {
        // Uses the same style9 voice drawables as CoverStyle10.
        return voiceEnabled ? R.drawable.ad_reward_ic_voice_on_style9 : R.drawable.ad_reward_ic_voice_off_style9;
    }

}
