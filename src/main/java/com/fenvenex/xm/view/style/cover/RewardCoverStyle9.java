/*
 * Builds a minimal reward cover whose layout holds one icon. The icon gets the ad's video cover
 * image without rounding, and there is no action-handler binding or click wiring. hideViews hides
 * only the inherited progress bar, wifi tip and voice button, and a custom voice icon pair is
 * supplied.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.view.style.StyleListener;

public class RewardCoverStyle9 extends AbstractRewardStyle {

    private ImageView icon;

    public RewardCoverStyle9(Activity activity, AdItem adItem, StyleListener listener) {
        super(activity, adItem, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style9;
    }

    @Override
    public void bindViews(View root, AdItem ad) {
        if (root == null) return;
        if (ad == null) return;
        icon = root.findViewById(R.id.xm_iv_icon);
        XMManager.getInstance().loadImage2(icon.getContext(), icon, ad.getVideoCoverUrl());
    }

    @Override
    public void hideViews() {
        // Each view is null-checked on its own, so a missing one is skipped while the others are
        // still hidden.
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

    @Override
    protected int getVoiceIcon(boolean voiceOpen) {
        return voiceOpen ? R.drawable.ad_reward_ic_voice_on_style9 : R.drawable.ad_reward_ic_voice_off_style9;
    }
}
