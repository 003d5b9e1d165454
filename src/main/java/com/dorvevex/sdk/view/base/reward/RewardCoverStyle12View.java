/*
 * Reward overlay style with an icon and an image close button. The close button is made visible
 * showDelayMillis after each progress update, and a tap on it reports the current canSkip value to
 * the listener. For local ads the action button shows a grey background first and its normal
 * style12 background after 4000 ms. This style uses the style12 voice drawables.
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
 * @Des:激励视频浮层样式12
 */
public class RewardCoverStyle12View extends RewardView {

    /**
     * Assigned in bindContent, which runs inside the superclass constructor; it must stay without
     * an initializer, which would run afterwards and reset it.
     */
    private ImageView closeView;

    public RewardCoverStyle12View(Activity activity, AbstractDownloadTask adInfo, AdViewCallback inner) {
        super(activity, adInfo, inner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style12;
    }

    @Override
    protected void bindContent(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        ImageView iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(rootView.getContext(), iconView, adInfo.getIconUrl());

        closeView = rootView.findViewById(R.id.xm_iv_close);
        closeView.setOnClickListener(this);

        // The grey background is posted to the main handler at once and the normal one 4000 ms
        // later. This runs alongside the base class's 2000 ms delay before the bottom area of a
        // local ad appears.
        if (adInfo.isLocal()) {
            CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style12_grey));
                }
            });
            CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style12));
                }
            }, 4000);
        }
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.xm_iv_close) {
            if (listener != null) {
                // canSkip is true only after the base setProgress has seen the remaining progress
                // drop below skipWindow.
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
        // showDelayMillis comes from adInfo.getLastUpdateTime() in the base class. Each call posts
        // another reveal, so with 3000 the button appears 3000 ms after the first update.
        CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
            }
        }, showDelayMillis);
    }

    @Override
    public void hideViews() {
        super.hideViews();
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
    }
}
