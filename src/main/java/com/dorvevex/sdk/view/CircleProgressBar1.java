/*
 * A text-only countdown that shows max minus progress as plain text. There is no clamping, so a
 * progress above max shows a negative number. max is 0 until setMax is called.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvevex.sdk.dialog.DialogFrameView;

public class CircleProgressBar1 extends TextView implements DialogFrameView {


    private int max;

    public CircleProgressBar1(Context context) {
        this(context, null);
    }

    public CircleProgressBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Set progress
     */
    @Override
    public void setProgress(int progress) {
        // Sets the text directly and does not store progress, so every call replaces the shown
        // value.
        setText(String.valueOf(max - progress));
    }
}
