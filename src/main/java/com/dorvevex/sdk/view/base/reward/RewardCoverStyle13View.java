/*
 * Reward overlay style with an icon and an image close button, which is revealed showDelayMillis
 * after each progress update. A tap on the close button reports canSkip to the listener. For local
 * ads the action button shows a grey dialog-style background for 4000 ms, then the normal one.
 * Unlike style 12, hideViews does not call the base version, so the bottom action area keeps its
 * visibility while the progress bar, Wi-Fi tip, voice button and close button are hidden.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IHandlerUtils;

/**
 * @Des:激励视频浮层样式13
 */
public class RewardCoverStyle13View extends RewardView {

    /**
     * Set in bindContent during the superclass constructor, so it must have no field initializer,
     * which would run later and overwrite it.
     */
    private ImageView closeView;

    public RewardCoverStyle13View(Activity activity, AbstractDownloadTask adInfo, AdViewCallback inner) {
        super(activity, adInfo, inner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style13;
    }

    @Override
    protected void bindContent(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        ImageView iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(rootView.getContext(), iconView, adInfo.getIconUrl());

        closeView = rootView.findViewById(R.id.xm_iv_close);
        closeView.setOnClickListener(this);

        // Both background changes go through the main handler: grey right away, normal after 4000
        // ms.
        if (adInfo.isLocal()) {
            CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style11_dialog_grey));
                }
            });
            CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style11_dialog));
                }
            }, 4000);
        }
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.xm_iv_close) {
            if (listener != null) {
                // Passes canSkip, which the base setProgress sets once the remaining progress
                // falls below skipWindow.
                listener.onCloseClicked(canSkip);
            }
        }
    }

    @Override
    protected int getVoiceIcon(boolean onOff) {
        if (onOff) {
            return R.drawable.ad_reward_ic_voice_on_style12;
        } else {
            return R.drawable.ad_reward_ic_voice_off_style12;
        }
    }

    @Override
    public void updateProgress(int maxProgress, int remainProgress) {
        super.updateProgress(maxProgress, remainProgress);
        // showDelayMillis is the base value read from adInfo.getLastUpdateTime(); a new delayed
        // reveal is posted on every progress update.
        CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
            }
        }, showDelayMillis);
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
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
    }
}
