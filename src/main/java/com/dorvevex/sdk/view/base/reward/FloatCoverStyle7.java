/*
 * Floating reward cover, style 7. bindContent loads a rounded icon, attaches the download row to
 * the animator, and fills a rating and a count text. It then moves the click target from the
 * inherited bottom layout to the download row, and onViewClicked forwards the row's taps back
 * through onClick as bottom-layout clicks. attachTo also colours the container around the view
 * with a fixed background.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.ViewUtils;
import com.dorvevex.sdk.view.RatingView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

public class FloatCoverStyle7 extends RewardView {

    private ImageView iconView;
    private RatingView ratingView;
    private LinearLayout downloadLayout;

    public FloatCoverStyle7(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        // A null view or task skips binding, including the click rewiring below.
        if (view == null || task == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        downloadLayout = view.findViewById(R.id.xm_ll_download);
        // The 5 dp corner radius is converted to pixels.
        AdManager.getInstance().loadImageWithCorner(view.getContext(), iconView, task.getIconUrl(), ViewUtils.dpToPx(5));
        if (animator != null) {
            animator.attach(downloadLayout);
        }
        ratingView = view.findViewById(R.id.xm_rs_starts);
        // task.getProgress() becomes the rating string, rated against "5".
        ratingView.setStarsAndRating("5", task.getProgress() + "");
        TextView peopleNum = view.findViewById(R.id.xm_tv_people_num);
        peopleNum.setText(task.getVersionCode() + "");
        // The inherited bottomLayout must already be set here. Once its listener is removed, only
        // the download row responds to taps.
        bottomLayout.setOnClickListener(null);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.attach(downloadLayout);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style7;
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_style3
                : R.drawable.ad_reward_ic_voice_off_style3;
    }

    @Override
    public void attachTo(ViewGroup root) {
        super.attachTo(root);
        // If root has no parent, the colour step is skipped.
        ViewGroup frameLayout = (ViewGroup) root.getParent();
        if (frameLayout != null) {
            // parseColor turns the "#RRGGBB" string into an opaque ARGB int.
            frameLayout.setBackgroundColor(Color.parseColor("#2D343E"));
        }
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.xm_ll_download) {
            // Calls onClick again with bottomLayout, so the superclass runs its handling for that
            // view as if it had been tapped directly.
            onClick(bottomLayout);
        }
    }
}
