/*
 * Builds a reward-video cover from its layout resource. It loads the ad's video cover image into a
 * rounded icon and hands the download area to the inherited action handler. bindViews must run
 * before release, because release reuses the downloadLayout field that bindViews fills. This
 * object is set as the close label's click listener, and onExtraClick turns a tap on that label
 * into a close call on the style listener. After attaching, it paints the container's parent with
 * a fixed colour.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.util.CommonUtils;
import com.fenvenex.xm.view.style.StyleListener;

public class RewardCoverStyle4 extends AbstractRewardStyle {
    private ImageView icon;
    private LinearLayout downloadLayout;

    public RewardCoverStyle4(Activity activity, AdItem adItem, StyleListener listener) {
        super(activity, adItem, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style4;
    }

    @Override
    public void bindViews(View root, AdItem ad) {
        if (root == null) return;
        if (ad == null) return;
        icon = root.findViewById(R.id.xm_iv_icon);
        downloadLayout = root.findViewById(R.id.xm_ll_download);

        // The corner radius is 5 passed through CommonUtils.dpToPx, so it is not a raw pixel
        // count.
        XMManager.getInstance().loadImageRounded2(root.getContext(), icon, ad.getVideoCoverUrl(), CommonUtils.dpToPx(5));
        if (actionHandler != null) {
            actionHandler.bindView(downloadLayout);
        }

        // The layout must contain this id, because the result is used without a null check.
        View closeView = root.findViewById(R.id.xm_tv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void release() {
        if (actionHandler != null) {
            actionHandler.bindView(downloadLayout);
        }
    }

    @Override
    public void onExtraClick(View v) {
        int vid = v.getId();
        // Only the close id is handled here, and other view ids fall through without effect.
        if (vid == R.id.xm_tv_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    @Override
    public void attachTo(ViewGroup container) {
        super.attachTo(container);
        // The parent is checked for null, so a container not yet in a hierarchy leaves any
        // background untouched.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.setBackgroundColor(Color.parseColor("#2D343E"));
        }
    }

}
