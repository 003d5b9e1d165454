/*
 * Builds the mask used by the MaskedImage superclass: an ARGB_8888 bitmap the size of the view,
 * holding an opaque black anti-aliased oval that fills the bounds. The corners outside the oval
 * stay fully transparent.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap createMask() {
        // The bitmap uses the view's current size, so this must run after layout, because
        // Bitmap.createBitmap throws when the width or height is 0.
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float w = getWidth(), h = getHeight();

        RectF rectF = new RectF(0, 0, w, h);

        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        return output;
    }
}
