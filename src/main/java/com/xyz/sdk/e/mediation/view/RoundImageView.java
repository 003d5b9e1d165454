/*
 * Clips an image to a rectangle with per-corner rounded radii by building an inverse-filled
 * rounded-rect mask, which MaskedImageView then erases. The starting radius comes from the
 * cornerRadius styleable attribute in pixels, while the setters take dp values and convert them.
 * The view remembers its last laid-out size so a radius change can rebuild the mask at once, and
 * an optional width-to-height ratio fixes the height during measuring.
 */
package com.xyz.sdk.e.mediation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.ICoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IDensityUtils;

public class RoundImageView extends MaskedImageView {

    private ICoreShadow coreShadow;
    private int radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft;
    /**
     * -1 means the view has not been sized yet; setCornerRadius rebuilds the mask only once both
     * are positive.
     */
    private int width, height;
    /**
     * -1 disables the ratio; only values above zero affect measuring.
     */
    private float ratio;

    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coreShadow = CoreShadow.getInstance();
        width = height = -1;
        ratio = -1;

        // One radius is read for all four corners, defaulting to 0; the TypedArray is recycled
        // right after reading, as the framework requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_cornerRadius, 0);
        radiusTopLeft = radiusTopRight = radiusBottomLeft = radiusBottomRight = cornerRadius;
        typedArray.recycle();
    }

    @Override
    public void updateMask(int w, int h) {
        if (maskPath == null) {
            maskPath = new Path();
        }
        maskPath.reset();
        // The radii array holds an x and y radius for each corner, clockwise from top-left, as
        // Path.addRoundRect expects.
        maskPath.addRoundRect(new RectF(0, 0, w, h), new float[]{
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        // Inverse fill makes the path cover everything outside the rounded rectangle, so the erase
        // removes only the corners.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width: width 300 with ratio 1.5 gives an exact height of 200.
        if (ratio > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the new size so later radius setters can rebuild the mask without waiting for a
        // size change.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            updateMask(w, h);
        }
    }

    /**
     * With no size recorded yet, only the radii change; the mask is built when onSizeChanged first
     * runs.
     */
    public void setCornerRadius(float radius) {
        radiusTopLeft = radiusTopRight = radiusBottomLeft = radiusBottomRight = densityUtils.dp2px(getContext(), radius);
        if (width > 0 && height > 0) {
            updateMask(width, height);
            invalidate();
        }
    }

    /**
     * Entries are in dp in the order top-left, top-right, bottom-right, bottom-left, and at least
     * four are needed; null is ignored. The new radii are applied the next time updateMask runs.
     */
    public void setCornerRadius(float[] radius) {
        if (radius != null) {
            radiusTopLeft = densityUtils.dp2px(getContext(), radius[0]);
            radiusTopRight = densityUtils.dp2px(getContext(), radius[1]);
            radiusBottomRight = densityUtils.dp2px(getContext(), radius[2]);
            radiusBottomLeft = densityUtils.dp2px(getContext(), radius[3]);
        }
    }

    /**
     * Read in onMeasure, so it applies from the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
