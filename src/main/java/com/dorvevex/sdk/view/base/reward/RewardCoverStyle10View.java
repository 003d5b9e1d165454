/*
 * Reward overlay style that loads the ad icon into the layout's icon view and uses the style9
 * voice drawables. Its hideViews replaces the base version instead of extending it. As a result
 * the bottom action area stays as it was, while the progress bar, Wi-Fi tip, voice button and icon
 * are hidden.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

/**
 * @Des:激励视频浮层样式10
 */
public class RewardCoverStyle10View extends RewardView {

    /**
     * No initializer: bindContent assigns this during the superclass constructor, and a field
     * initializer would run afterwards and reset it.
     */
    private ImageView iconView;

    public RewardCoverStyle10View(Activity activity, AbstractDownloadTask adInfo, AdViewCallback inner) {
        super(activity, adInfo, inner);
    }

    @Override
    public void bindContent(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(iconView.getContext(), iconView, adInfo.getIconUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style10;
    }

    @Override
    protected int getVoiceIcon(boolean onOff) {
        if (onOff) {
            return R.drawable.ad_reward_ic_voice_on_style9;
        } else {
            return R.drawable.ad_reward_ic_voice_off_style9;
        }
    }

    @Override
    public void hideViews() {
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
