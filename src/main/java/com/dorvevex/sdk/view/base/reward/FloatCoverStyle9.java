/*
 * Floating reward cover, style 9: bindContent loads the task icon, hideViews swaps in its own
 * hiding of three inherited views, and the getters select the style-9 layout and voice drawables.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

public class FloatCoverStyle9 extends RewardView {

    private ImageView iconView;

    public FloatCoverStyle9(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        if (view == null || task == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        // The icon is loaded through loadImage with no corner radius, using iconView's context.
        AdManager.getInstance().loadImage(iconView.getContext(), iconView, task.getIconUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style9;
    }


    @Override
    public void hideViews() {
        // super.hideViews is not called, so only the progress bar, Wi-Fi tip and voice button are
        // hidden, each skipped when null.
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
        if(wifiTipView !=null){
            wifiTipView.setVisibility(View.GONE);
        }

        if(voiceButton != null){
            voiceButton.setVisibility(View.GONE);

        }
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_style9
                : R.drawable.ad_reward_ic_voice_off_style9;
    }
}
