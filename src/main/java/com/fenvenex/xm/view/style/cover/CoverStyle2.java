/*
 * Cover style that shows the video cover with rounded corners and runs a download animation on its
 * download layout from construction on.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.util.CommonUtils;
import com.fenvenex.xm.view.style.StyleListener;

/*
 * 封面样式
 */
public class CoverStyle2 extends AbstractRewardStyle {
    private ImageView iconView;
    private LinearLayout downloadLayout;

    public CoverStyle2(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style2;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        downloadLayout = (LinearLayout) contentView.findViewById(R.id.xm_ll_download);
        // The corner radius is 5 dp, converted to pixels for the current screen density.
        XMManager.getInstance().loadImageRounded2(contentView.getContext(), iconView, adData.getVideoCoverUrl(), CommonUtils.dp2px(5));
        // actionHandler is already set here, because the base constructor creates it before
        // calling bindViews.
        if (actionHandler != null) {
            actionHandler.startDownloadAnimation(downloadLayout);
        }
    }

    @Override
    public void release() {
        if (actionHandler != null) {
            actionHandler.startDownloadAnimation(downloadLayout);
        }
    }
}
