/*
 * Cover style with a rounded cover image, a download animation and a close button whose tap
 * reaches the listener's onClose through the base onClick and onExtraClick.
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
public class CoverStyle4 extends AbstractRewardStyle {
    private ImageView iconView;
    private LinearLayout downloadLayout;

    public CoverStyle4(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style4;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        downloadLayout = (LinearLayout) contentView.findViewById(R.id.xm_ll_download);

        // The radius is 5 dp in pixels.
        XMManager.getInstance().loadImageRounded2(contentView.getContext(), iconView, adData.getVideoCoverUrl(), CommonUtils.dp2px(5));
        if (actionHandler != null) {
            actionHandler.startDownloadAnimation(downloadLayout);
        }

        // Without this registration the close view would not reach onClick, and onExtraClick would
        // never see its id.
        contentView.findViewById(R.id.xm_tv_close).setOnClickListener(this);
    }

    @Override
    public void release() {
        if (actionHandler != null) {
            actionHandler.startDownloadAnimation(downloadLayout);
        }
    }

    @Override
    public void onExtraClick(View v) {
        // Every click handled by the base class arrives here; only the close id acts, and only
        // when a listener was given.
        int id = v.getId();
        if (id == R.id.xm_tv_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
