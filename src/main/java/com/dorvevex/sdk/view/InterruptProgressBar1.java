/*
 * A countdown bar built from its own layout. setProgress shows the remaining count followed by
 * "s". Once progress reaches 6, it reveals the close view; there is no divider. max defaults to 30
 * and can be changed with setMax. Nothing here hides the close view again.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.sdk.dialog.DialogFrameView;
import com.xyz.sdk.e.core.R;

public class InterruptProgressBar1 extends LinearLayout implements DialogFrameView {

    private int max = 30;

    private TextView timeText;
    private View closeView;

    public InterruptProgressBar1(Context context) {
        this(context, null);
    }

    public InterruptProgressBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterruptProgressBar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xm_reward_interrupt_progressbar1, this, true);
        timeText = findViewById(R.id.tv_remain_time);
        closeView = findViewById(R.id.xm_tv_close);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        // progress is clamped into 0..max, so progress -3 shows the full max, for example "30s".
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }

        // The check uses the clamped progress, so if max is below 6 the close view never appears.
        if (progress >= 6) {
            closeView.setVisibility(View.VISIBLE);
        }

        if (progress <= max) {
            // For example, max 15 and progress 9 show "6s".
            int remaining = max - progress;
            String text = remaining + "s";
            timeText.setText(text);
        }
    }
}
