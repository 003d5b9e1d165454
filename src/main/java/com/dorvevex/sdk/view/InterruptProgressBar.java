/*
 * A countdown bar inflated from a layout. setProgress shows the remaining count followed by the
 * character 秒 (seconds). Once progress reaches 6, it reveals a divider and a close view. max
 * defaults to 30 and can be changed with setMax. This class only ever makes the divider and close
 * view visible, never hides them.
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

public class InterruptProgressBar extends LinearLayout implements DialogFrameView {

    private int max = 30;

    private TextView timeText;
    private View divider, closeView;

    public InterruptProgressBar(Context context) {
        this(context, null);
    }

    public InterruptProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterruptProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xm_reward_interrupt_progressbar, this, true);
        timeText = findViewById(R.id.tv_remain_time);
        divider = findViewById(R.id.xm_divider);
        closeView = findViewById(R.id.xm_tv_close);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        // progress is clamped into 0..max, so progress 40 with max 30 shows "0秒".
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }

        // The check uses the clamped progress, so if max is below 6 the close view never appears.
        if (progress >= 6) {
            divider.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }

        if (progress <= max) {
            // For example, max 30 and progress 12 show "18秒".
            int remaining = max - progress;
            String text = remaining + "秒";
            timeText.setText(text);
        }
    }
}
