/*
 * Loads the ad's video cover into an icon view; all hiding, countdown and click handling come from
 * the base class.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.view.style.StyleListener;

/*
 * 封面样式
 */
public class CoverStyle1 extends AbstractRewardStyle {
    private ImageView iconView;

    public CoverStyle1(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style1;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        // The image request starts during construction, before the style is attached anywhere.
        XMManager.getInstance().loadImage2(contentView.getContext(), iconView, adData.getVideoCoverUrl());
    }

    @Override
    public void hideViews() {
        super.hideViews();
    }
}
