/*
 * Frame layout that draws two pulsing rounded-rectangle glows around its children. onSizeChanged
 * builds, for an inner and an outer ring, an even-odd band path and a centre line path, both
 * derived from the equal left and top padding. Two infinite 800 ms animators drive each ring's
 * alpha through custom interpolators, and dispatchDraw paints both rings after the children.
 * Animators start in the constructor, restart on attach, are cancelled on detach, and pause or
 * resume with window focus, falling back to cancel and restart below API 19.
 */
package com.fenvenex.shadow.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvenex.shadow.dialog.R;

public class NAlphaLineFrameLayout extends FrameLayout {
    /**
     * Length of one pulse cycle; both animators repeat it forever.
     */
    private static final int DURATION_MS = 800;
    private static final int MAX_ALPHA = 255;

    private boolean canPauseAnimators;
    private ValueAnimator outerAnimator;
    private ValueAnimator innerAnimator;
    private int outerAlpha;
    private int innerAlpha;
    private Paint paint;
    private Path outerRingPath;
    private Path outerLinePath;
    private Path innerRingPath;
    private Path innerLinePath;
    private BlurMaskFilter blurFilter;

    /**
     * Width of each ring band, in pixels.
     */
    private static final int LINE_INSET = 6;
    /**
     * Distance in pixels between the inner band's outer edge and the outer band's inner edge.
     */
    private static final int LINE_GAP = 14;

    private float cornerRadius;


    public NAlphaLineFrameLayout(Context context) {
        this(context, null);
    }

    public NAlphaLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NAlphaLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        // Reads the corner radius from the MoveBallFrameLayout styleable, defaulting to 10 pixels.
        cornerRadius = array.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        outerRingPath = new Path();
        outerLinePath = new Path();
        innerRingPath = new Path();
        innerLinePath = new Path();
        // Hardware-accelerated drawing does not support blur mask filters on older platform
        // versions, so a software layer is needed for the glow.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A radius 12 blur drawn only outside the filled shape, which gives each band its glow.
        blurFilter = new BlurMaskFilter(12f, BlurMaskFilter.Blur.OUTER);

        // Animator.pause and resume exist from API 19; below that, pausing means cancelling.
        canPauseAnimators = Build.VERSION.SDK_INT >= 19;
        startAnimators();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelling first stops the animators from the constructor or a previous attach before
        // fresh ones replace them.
        cancelAnimators();
        startAnimators();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            int padding = getPaddingLeft();
            if (padding != getPaddingTop()) {
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
            }
            outerLinePath.reset();
            outerRingPath.reset();
            innerLinePath.reset();
            innerRingPath.reset();

            // Moves both rings 4 pixels closer to the view edges than the padding.
            padding -= 4;
            int left = padding - LINE_INSET;
            // Averaging the band's outer and inner insets puts the line in the middle of the band;
            // >> 1 halves and rounds down.
            left = (left + padding) >> 1;
            innerLinePath.addRoundRect(new RectF(left, left, w - left, h - left), cornerRadius, cornerRadius, Path.Direction.CW);
            int top = padding - LINE_INSET;
            innerRingPath.addRoundRect(new RectF(top, top, w - top, h - top), cornerRadius, cornerRadius, Path.Direction.CCW);
            top = padding;
            innerRingPath.addRoundRect(new RectF(top, top, w - top, h - top), cornerRadius, cornerRadius, Path.Direction.CCW);
            // Even-odd filling of the two nested rectangles fills only the band between them.
            innerRingPath.setFillType(Path.FillType.EVEN_ODD);


            // 加上 (LINE_INSET + LINE_GAP) 再来一次
            int left1 = padding - LINE_INSET - LINE_GAP;
            int left2 = left1 - LINE_INSET;
            left2 = (left2 + left1) >> 1;
            outerLinePath.addRoundRect(new RectF(left2, left2, w - left2, h - left2), cornerRadius, cornerRadius, Path.Direction.CW);
            int top1 = left1 - LINE_INSET;
            outerRingPath.addRoundRect(new RectF(top1, top1, w - top1, h - top1), cornerRadius, cornerRadius, Path.Direction.CCW);
            top1 = left1;
            outerRingPath.addRoundRect(new RectF(top1, top1, w - top1, h - top1), cornerRadius, cornerRadius, Path.Direction.CCW);
            outerRingPath.setFillType(Path.FillType.EVEN_ODD);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resumeAnimators();
        } else {
            pauseAnimators();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the glows on top of the children.
        super.dispatchDraw(canvas);
        drawLines(canvas);
    }

    private void startAnimators() {
        // ofInt with a single value animates from 0 to 255, so each alpha is the interpolated
        // fraction times 255.
        outerAnimator = ValueAnimator.ofInt(MAX_ALPHA);
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only this listener invalidates. The inner animator shares its duration and
                // start, so the inner alpha is picked up on the same redraws.
                outerAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        outerAnimator.setDuration(DURATION_MS);
        outerAnimator.setInterpolator(new FadeInInterpolator());
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.start();

        innerAnimator = ValueAnimator.ofInt(MAX_ALPHA);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerAlpha = (int) animation.getAnimatedValue();
            }
        });
        innerAnimator.setDuration(DURATION_MS);
        innerAnimator.setInterpolator(new PulseInterpolator());
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.start();
    }

    private void cancelAnimators() {
        if (null != outerAnimator) {
            outerAnimator.cancel();
        }
        if (null != innerAnimator) {
            innerAnimator.cancel();
        }
    }

    /**
     * Each ring is drawn in three passes at that ring's alpha. First comes a blurred fill of the
     * band as a glow, then a 3 px outline of the band edges in the same colour, then a 6 px centre
     * line in a second shade.
     */
    private void drawLines(Canvas canvas) {
        //draw outer fill
        paint.setMaskFilter(blurFilter);
        paint.setARGB(outerAlpha, 250, 116, 173);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outerRingPath, paint);
        //draw outer stroke
        paint.setMaskFilter(null);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(outerRingPath, paint);
        //draw outer line
        paint.setARGB(outerAlpha, 255, 195, 202);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(outerLinePath, paint);

        //draw inner fill
        paint.setMaskFilter(blurFilter);
        paint.setARGB(innerAlpha, 243, 103, 163);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(innerRingPath, paint);
        //draw inner stroke
        paint.setMaskFilter(null);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(innerRingPath, paint);
        //draw inner line
        paint.setARGB(innerAlpha, 235, 30, 113);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(innerLinePath, paint);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void pauseAnimators() {
        if (canPauseAnimators) {
            if (null != outerAnimator) {
                outerAnimator.pause();
            }
            if (null != innerAnimator) {
                innerAnimator.pause();
            }
        } else {
            cancelAnimators();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void resumeAnimators() {
        if (canPauseAnimators) {
            if (null != outerAnimator) {
                outerAnimator.resume();
            }
            if (null != innerAnimator) {
                innerAnimator.resume();
            }
        } else {
            cancelAnimators();
            startAnimators();
        }
    }

    /**
     * Alpha is full for the first eighth of the cycle (100 ms of 800), drops to zero, and climbs
     * linearly to about 0.99 at 0.3125 (250 ms), after which it stays full. For input 0.2 the
     * value is 0.075 × 5.263 ≈ 0.39, which gives an alpha of 100.
     */
    static class FadeInInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float input) {
            float value;
            if (input < 0.125) {
                value = 1;
            } else if (input < 0.3125) {
                value = (float) ((input - 0.125) * 5.263);
            } else {
                value = 1;
            }
            return value;
        }
    }

    /**
     * Alpha stays zero for the first eighth and rises to about 0.90 by 0.4375 (350 ms). It then
     * jumps to 1, falls linearly back to zero at 0.75 (600 ms), and stays zero. For input 0.3 the
     * value is 0.175 × 2.869 ≈ 0.50, which gives an alpha of 128.
     */
    static class PulseInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float input) {
            float value;
            if (input < 0.125) {
                value = 0;
            } else if (input < 0.4375) {
                value = (float) ((input - 0.125) * 2.869);
            } else if (input < 0.75) {
                value = (float) (1 - (input - 0.4375) * 3.2);
            } else {
                value = 0;
            }
            return value;
        }
    }
}
