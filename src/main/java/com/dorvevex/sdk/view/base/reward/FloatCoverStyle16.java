/*
 * Floating reward cover, style 16, with its own close and "get free" buttons. bindContent loads
 * the icon and routes both buttons' clicks through this view. For local tasks it also shows a grey
 * operation-button background for four seconds before restoring the normal one. updateProgress
 * schedules both buttons to appear after showDelayMillis, hideViews removes them again, and
 * onViewClicked turns taps into close or ad-click callbacks on the listener.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IHandlerUtils;

public class FloatCoverStyle16 extends RewardView {

    /**
     * Both buttons are assigned together in bindContent, so hideViews checks only closeButton for
     * null.
     */
    private ImageView closeButton;
    private TextView getFreeButton;

    public FloatCoverStyle16(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style16;
    }

    @Override
    protected void bindContent(final View view, AbstractDownloadTask task) {
        if (view == null || task == null) {
            return;
        }
        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        AdManager.getInstance().loadImage(view.getContext(), iconView, task.getIconUrl());
        closeButton = view.findViewById(R.id.xm_iv_close);
        getFreeButton = view.findViewById(R.id.tv_get_free);
        // Clicks on both buttons go to this view, which handles them in onViewClicked.
        closeButton.setOnClickListener(this);
        getFreeButton.setOnClickListener(this);
        // Both background changes go through the main handler. The grey one is posted to run right
        // away and the normal one 4000 ms later, so a local task shows grey for about four
        // seconds.
        if (task.isLocal()) {
            CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(view.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style11_dialog_grey));
                }
            });
            CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationView.setBackground(view.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style11_dialog));
                }
            }, 4000);
        }
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.xm_iv_close) {
            if (listener != null) {
                // Passes the inherited canSkip flag along with the close request.
                listener.onCloseClicked(canSkip);
            }
        } else if (view.getId() == R.id.tv_get_free) {
            if (listener != null) {
                // Passes the inherited touchInfo record along with the click.
                listener.onAdClicked(touchInfo);
            }
        }
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_style12
                : R.drawable.ad_reward_ic_voice_off_style12;
    }

    @Override
    public void updateProgress(int max, int left) {
        super.updateProgress(max, left);
        // Each call posts another delayed runnable that makes the buttons visible showDelayMillis
        // after that call; repeated calls repeat the same visibility change.
        CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                getFreeButton.setVisibility(View.VISIBLE);
            }
        }, showDelayMillis);
    }

    @Override
    public void hideViews() {
        super.hideViews();
        // A null closeButton means bindContent never bound the buttons. GONE also removes them
        // from the layout pass.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
            getFreeButton.setVisibility(View.GONE);
        }
    }
}
