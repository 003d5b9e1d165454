package com.dorvevex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view drawn through a mask: subclasses give the mask's shape (opaque where the image
 * shows).
 */
public abstract class MaskedImage extends ImageView {
    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        if (mask == null) {
            mask = createMask();
        }
        paint.setXfermode(MASK_MODE);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
