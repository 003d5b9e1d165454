/*
 * Floating reward cover, style 6. bindContent loads a rounded icon, attaches the download row to
 * the animator, and shows a five-star rating and a count text from the task. The getters supply
 * the style-6 layout and the style-3 voice drawables.
 */
package com.dorvevex.sdk.view.base.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.ViewUtils;
import com.dorvevex.sdk.view.RatingView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.core.R;

public class FloatCoverStyle6 extends RewardView {

    private ImageView iconView;
    private RatingView ratingView;
    private LinearLayout downloadLayout;

    public FloatCoverStyle6(Activity activity, AbstractDownloadTask task, AdViewCallback listener) {
        super(activity, task, listener);
    }

    @Override
    public void bindContent(View view, AbstractDownloadTask task) {
        // A null view or task skips binding and leaves all fields unset.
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
        // The + "" yields a String, so setText does not pick the resource-id overload.
        peopleNum.setText(task.getVersionCode() + "");
    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.attach(downloadLayout);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style6;
    }

    @Override
    protected int getVoiceIcon(boolean isVoice) {
        return isVoice ? R.drawable.ad_reward_ic_voice_on_style3
                : R.drawable.ad_reward_ic_voice_off_style3;
    }
}
