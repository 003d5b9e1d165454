package com.lannonex.assassin.wight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a dark edge, readable over the splash video.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(3f, 0f, 0f, Color.BLACK);
    }
}
