/*
 * Reward overlay style that binds the icon and an image close button. The close button appears
 * showDelayMillis after each progress update and reports canSkip when tapped. For local ads the
 * action button shows the grey style2 background and returns to the normal style2 background after
 * 4000 ms. hideViews adds hiding of the close button to the base behaviour. The style12 voice
 * drawables are used.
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
 * @Des:激励视频浮层样式15
 */
public class RewardCoverStyle15View extends RewardView {

    /**
     * Assigned by bindContent while the superclass constructor runs, so it must not get a field
     * initializer, which would clear it afterwards.
     */
    private ImageView closeView;

    public RewardCoverStyle15View(Activity activity, AbstractDownloadTask adInfo, AdViewCallback inner) {
        super(activity, adInfo, inner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style15;
    }

    @Override
    protected void bindContent(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        ImageView iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(rootView.getContext(), iconView, adInfo.getIconUrl());

        closeView = rootView.findViewById(R.id.xm_iv_close);
        closeView.setOnClickListener(this);

        // The first post applies the grey style2 background, and the delayed one restores the
        // normal style2 background after 4000 ms.
        if (adInfo.isLocal()) {
            CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style2_grey));
                }
            });
            CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style2));
                }
            }, 4000);
        }
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.xm_iv_close) {
            if (listener != null) {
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
        // Each update posts another reveal after showDelayMillis, the value the base class takes
        // from adInfo.getLastUpdateTime().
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
