package com.xyz.sdk.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that skips a frame instead of crashing when its bitmap was recycled. */
public class ImageViewTryCatch extends ImageView {

    public ImageViewTryCatch(Context context) {
        super(context);
    }

    public ImageViewTryCatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException ignored) {
        }
    }
}
