/*
 * Reward overlay style that binds the icon, reveals an image close button showDelayMillis after
 * each progress update, and reports canSkip when that button is tapped. For local ads the action
 * button starts with the grey dialog-style background and switches to the normal one after 4000
 * ms. hideViews extends the base version, hiding the bottom area and then the close button. The
 * voice button uses the style12 drawables.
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
 * @Des:激励视频浮层样式14
 */
public class RewardCoverStyle14View extends RewardView {

    /**
     * Filled by bindContent from within the superclass constructor; giving it an initializer would
     * reset it once the subclass fields initialize.
     */
    private ImageView closeView;

    public RewardCoverStyle14View(Activity activity, AbstractDownloadTask adInfo, AdViewCallback inner) {
        super(activity, adInfo, inner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style14;
    }

    @Override
    protected void bindContent(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        ImageView iconView = rootView.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(rootView.getContext(), iconView, adInfo.getIconUrl());

        closeView = rootView.findViewById(R.id.xm_iv_close);
        closeView.setOnClickListener(this);

        // Only local ads get the temporary grey button; the swap back is posted with a delay of
        // 4000 ms.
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
        // The delay is showDelayMillis from the base class. For example, with 0 the close button
        // becomes visible on the next main-loop pass after each update.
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
