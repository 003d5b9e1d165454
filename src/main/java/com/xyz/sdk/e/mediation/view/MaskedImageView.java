/*
 * Base for GifImageView subclasses that hide part of the image by erasing pixels under a mask
 * path. onDraw opens an offscreen layer, lets the parent draw the image into it, then paints
 * maskPath with a CLEAR transfer mode so the pixels it covers become transparent. Subclasses build
 * the path in updateMask, which onSizeChanged calls whenever the size actually changes.
 */
package com.xyz.sdk.e.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.xyz.sdk.e.network.image.GifImageView;

public abstract class MaskedImageView extends GifImageView {
    protected Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path maskPath;

    public MaskedImageView(Context context) {
        super(context);
        initPaint();
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // CLEAR sets the pixels under the path to fully transparent instead of painting colour
        // over them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer limits the CLEAR erase to the image's own pixels; without it the
        // erase would also reach whatever was drawn behind the view.
        canvas.saveLayerAlpha(0f, 0f, canvas.getWidth(), canvas.getHeight(),
                255, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        // A null mask leaves the image drawn without any masking.
        if (maskPath!= null) {
            canvas.drawPath(maskPath, maskPaint);
        }
    }

    /**
     * Contract: build or rebuild maskPath to fit a view of w by h pixels.
     */
    public abstract void updateMask(int w, int h);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updateMask(w, h);
        }
    }
}
