/*
 * Base for image views whose shape is cut by a path. Subclasses build maskPath in updateMask, and
 * onDraw erases that path from the drawn image.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImageView extends ImageView {

    /**
     * CLEAR mode makes every pixel under the path transparent instead of painting it.
     */
    protected Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path maskPath;

    public MaskedImageView(Context context) {
        super(context);
        initMask();
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMask();
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMask();
    }

    private void initMask() {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * updateMask runs only when the size actually changes, so subclasses rebuild the path for the
     * new bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updateMask(w, h);
        }
    }

    public abstract void updateMask(int w, int h);

    /**
     * Drawing into an offscreen layer first lets CLEAR erase only the image's own pixels, not
     * whatever lies behind the view. When maskPath is null, the image is shown unmasked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        if (maskPath != null) {
            canvas.drawPath(maskPath, maskPaint);
        }
    }
}
