/*
 * Builds a reward-video cover that shows a rounded cover image, a rating view and a count label
 * filled from the ad item. It also binds the download area to the inherited action handler. Click
 * handling is narrowed: the inherited bottomLayout loses its listener, and only the download
 * layout forwards taps, which onExtraClick sends back through onClick. It uses its own pair of
 * voice icons and paints the container's parent with a fixed colour after attaching. bindViews
 * must run first, since release and the click path depend on the fields it sets.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.util.CommonUtils;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.style.StyleListener;

public class RewardCoverStyle7 extends AbstractRewardStyle {

    private ImageView icon;
    private LinearLayout downloadLayout;
    private RatingView ratingView;

    public RewardCoverStyle7(Activity activity, AdItem adItem, StyleListener listener) {
        super(activity, adItem, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.xm_reward_float_cover_style7;
    }

    @Override
    public void bindViews(View root, AdItem ad) {
        if (root == null) return;
        if (ad == null) return;
        icon = root.findViewById(R.id.xm_iv_icon);
        downloadLayout = root.findViewById(R.id.xm_ll_download);

        XMManager.getInstance().loadImageRounded2(root.getContext(), icon, ad.getVideoCoverUrl(), CommonUtils.dpToPx(5));
        if (actionHandler != null) {
            actionHandler.bindView(downloadLayout);
        }
        ratingView = root.findViewById(R.id.xm_rs_starts);
        // The rating view receives the literal "5" and the video duration, turned into a string by
        // concatenating it with an empty string.
        ratingView.setRating("5", "" + ad.getVideoDuration());

        TextView tvPeopleNum = root.findViewById(R.id.xm_tv_people_num);
        // The count label shows the ad's video width, converted to text the same way.
        tvPeopleNum.setText("" + ad.getVideoWidth());

        // Only the download area forwards clicks in this style
        bottomLayout.setOnClickListener(null);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    protected int getVoiceIcon(boolean voiceOpen) {
        // The voice state only picks which of the two drawables is returned.
        return voiceOpen ? R.drawable.ad_reward_ic_voice_on_style3 : R.drawable.ad_reward_ic_voice_off_style3;
    }

    @Override
    public void release() {
        if (actionHandler != null) {
            actionHandler.bindView(downloadLayout);
        }
    }

    @Override
    public void attachTo(ViewGroup container) {
        super.attachTo(container);
        ViewGroup parent = (ViewGroup) container.getParent();
        // A null parent skips the colour change instead of failing.
        if (parent != null) {
            parent.setBackgroundColor(Color.parseColor("#2D343E"));
        }
    }

    @Override
    public void onExtraClick(View v) {
        int vid = v.getId();
        if (vid == R.id.xm_ll_download) {
            // bindViews removed bottomLayout's own listener, so a bottom-area tap is replayed here
            // by passing bottomLayout to onClick.
            onClick(bottomLayout);
        }
    }
}
