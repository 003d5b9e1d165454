/*
 * Reward overlay style with an icon and a text close control. A tap on that control reports a
 * close with a fixed false argument instead of the current canSkip value. After the base hideViews
 * hides the bottom area, this style shows it again. Only the progress bar, Wi-Fi tip and voice
 * button end up hidden.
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
 * @Des:激励视频浮层样式11
 */
public class RewardCoverStyle11View extends RewardView {

    private ImageView iconView;

    public RewardCoverStyle11View(Activity activity, AbstractDownloadTask adInfo, AdViewCallback inner) {
        super(activity, adInfo, inner);
    }

    @Override
    public void bindContent(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(iconView.getContext(), iconView, adInfo.getIconUrl());
        // The base onClick passes every click on to onViewClicked, so registering this view is
        // enough for the close handling below.
        rootView.findViewById(R.id.xm_tv_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style11;
    }

    @Override
    public void hideViews() {
        super.hideViews();
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.xm_tv_close) {
            if (listener != null) {
                listener.onCloseClicked(false);
            }
        }
    }

    @Override
    protected int getVoiceIcon(boolean onOff) {
        if (onOff) {
            return R.drawable.ad_reward_ic_voice_on_style9;
        } else {
            return R.drawable.ad_reward_ic_voice_off_style9;
        }
    }
}
