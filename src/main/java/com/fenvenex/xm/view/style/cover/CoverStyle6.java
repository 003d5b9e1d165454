/*
 * Binds its views as CoverStyle3 does: a rounded cover image, a download animation, a rating view,
 * a count text and the style3 voice icons. On release it stops the animation through
 * actionHandler.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.util.CommonUtils;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.style.StyleListener;

/*
 * 封面样式
 */
public class CoverStyle6 extends AbstractRewardStyle {
    private ImageView iconView;
    private LinearLayout downloadLayout;
    private RatingView ratingView;

    public CoverStyle6(Activity activity, AdItem adData, StyleListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style6;
    }

    @Override
    public void bindViews(View contentView, AdItem adData) {
        if (contentView == null || adData == null) {
            return;
        }

        iconView = (ImageView) contentView.findViewById(R.id.xm_iv_icon);
        downloadLayout = (LinearLayout) contentView.findViewById(R.id.xm_ll_download);

        // The radius is 5 dp converted to pixels.
        XMManager.getInstance().loadImageRounded2(contentView.getContext(), iconView, adData.getVideoCoverUrl(), CommonUtils.dp2px(5));
        if (actionHandler != null) {
            actionHandler.startDownloadAnimation(downloadLayout);
        }

        ratingView = (RatingView) contentView.findViewById(R.id.xm_rs_starts);
        // Both rating arguments are strings; the second comes from concatenating with an empty
        // string.
        ratingView.setRating("5", "" + adData.getVideoDuration());

        TextView peopeNum = (TextView) contentView.findViewById(R.id.xm_tv_people_num);
        // The empty-string concatenation yields a String, so setText shows the number and does not
        // look it up as a resource id.
        peopeNum.setText("" + adData.getVideoWidth());
    }

    @Override
    protected int getVoiceIcon(boolean voiceEnabled) {
        return voiceEnabled ? R.drawable.ad_reward_ic_voice_on_style3 : R.drawable.ad_reward_ic_voice_off_style3;
    }

    @Override
    public void release() {
        // This is the same call as the base pause, so both release and pause stop the animation
        // here.
        if (actionHandler != null) {
            actionHandler.stopAnimation();
        }
    }
}
