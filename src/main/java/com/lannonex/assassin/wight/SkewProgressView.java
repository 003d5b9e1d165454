/*
 * Draws a horizontal progress bar shaped as a parallelogram, in three filled layers: background,
 * middle track and progress fill. initAttributes reads styled attributes and prepares one Path and
 * Paint per layer. onSizeChanged derives the slant from the height and builds all three paths, and
 * onDraw only paints them in that order. Progress changes go through animateProgress, which
 * rebuilds the progress path, either once or on every frame of a 200 ms animator, and informs an
 * optional listener.
 */
package com.lannonex.assassin.wight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lannonex.assassin.R;

/**
 * 一个自定义的斜角进度条控件
 */
public class SkewProgressView extends View {
    //背景 Path
    private Path backPath;
    //背景颜料
    private Paint backPaint;
    //背景
    private int backColor = Color.BLACK;

    //中间 Path
    private Path midPath;
    //中间颜料
    private Paint midPaint;
    //中间
    private int midColor = Color.BLACK;

    //进度 Path
    private Path progressPath;
    //进度颜料
    private Paint progressPaint;
    /**
     * Only one animator runs at a time: each new animateProgress call cancels the previous one.
     */
    private ValueAnimator progressAnimator;    //进度动画
    /**
     * Holds the last value drawn, so the next animation starts from the point currently shown
     * rather than from the old target.
     */
    private int animatedProgress;            //动画变化值
    private int backCorner;                 //背景圆角
    private int midCorner;                 //中间圆角
    private int progressCorner;               //进度圆角
    //始末颜色
    private int gradientStartColor, gradientEndColor;
    //偏移量  斜角角度  进度宽度 中间宽度
    private int skewOffset, skewAngle, progressStroke, midStroke;
    //最大值  当前进度
    private int maxProgress, progress;

    protected void initAttributes(AttributeSet attributeSet) {
        // Attributes are read by their position in the SkewProgressView styleable array, so these
        // indices must follow the declared attribute order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SkewProgressView);

        backColor = typedArray.getColor(2, backColor);
        midColor = typedArray.getColor(0, midColor);
        gradientStartColor = typedArray.getColor(8, Color.parseColor("#5BDBA4"));
        // A default of 0 means no gradient, and onSizeChanged then uses the start color alone. A
        // fully transparent end color therefore can't be chosen.
        gradientEndColor = typedArray.getColor(9, 0);
        // This pixel value only survives while skewAngle is 0 or less, because onSizeChanged
        // recomputes it from the height otherwise.
        skewOffset = typedArray.getDimensionPixelOffset(12, dpToPx(3));
        skewAngle = typedArray.getInt(11, 20);
        progressStroke = typedArray.getDimensionPixelOffset(10, 0);
        midStroke = typedArray.getDimensionPixelOffset(1, 0);
        progress = typedArray.getInt(7, 0);
        if (progress < 0) {
            progress = 0;
        }
        //最大值  当前进度
        maxProgress = typedArray.getInt(6, 100);
        // Zero is accepted here. buildSkewPath never divides by it, since a progress of 0 or more
        // is not below 0 and gets the full width.
        if (maxProgress < 0) {
            maxProgress = 100;
        }
        backCorner = typedArray.getDimensionPixelOffset(3, 0);
        midCorner = typedArray.getDimensionPixelOffset(4, 0);
        progressCorner = typedArray.getDimensionPixelOffset(5, 0);

        // The TypedArray must be recycled only after every value has been read.
        typedArray.recycle();

        backPath = new Path();
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.FILL);
        if (backCorner > 0) {
            backPaint.setPathEffect(new CornerPathEffect(backCorner));
        }

        midPath = new Path();
        midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        midPaint.setColor(midColor);
        midPaint.setStyle(Paint.Style.FILL);
        if (midCorner > 0) {
            midPaint.setPathEffect(new CornerPathEffect(midCorner));
        }

        progressPath = new Path();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(gradientStartColor);
        progressPaint.setStyle(Paint.Style.FILL);
        if (progressCorner > 0) {
            progressPaint.setPathEffect(new CornerPathEffect(progressCorner));
        }
    }

    public SkewProgressView(Context context) {
        super(context);
        initAttributes(null);
    }

    public SkewProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SkewProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkewProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(midPath, midPaint);
        canvas.drawPath(progressPath, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //离顶点的偏移量
        if (skewAngle > 0) {
            // For example, h = 30 with the default 20° gives 30 × tan 20° ≈ 10.9, truncated to 10.
            skewOffset = (int) (h * Math.tan(Math.toRadians(skewAngle)));
        }

        if (backPath != null) {
            backPath.reset();
        }
        backPath.moveTo(skewOffset, 0);
        backPath.lineTo(w, 0);
        backPath.lineTo(w - skewOffset, h);
        backPath.lineTo(0, h);
        backPath.close();

        if (midPath != null) {
            midPath.reset();
        }
        // This parallelogram is replaced by the buildSkewPath call below, which resets midPath.
        midPath.moveTo(skewOffset, 0);
        midPath.lineTo(w, 0);
        midPath.lineTo(w - skewOffset, h);
        midPath.lineTo(0, h);
        midPath.close();

        //线性渐变，可以多色
        if (gradientEndColor != 0) {
            progressPaint.setShader(new LinearGradient(0, 0, w, 0, gradientStartColor, gradientEndColor, Shader
                    .TileMode.CLAMP));
        } else {
            progressPaint.setShader(null);
        }

        // Passing maxProgress as the progress makes the middle track always span the full
        // effective width, inset by midStroke.
        buildSkewPath(midPath, w, h, skewOffset, midStroke, maxProgress);
        // Built from the stored target progress, not from animatedProgress, so a resize during an
        // animation jumps to the target.
        buildSkewPath(progressPath, w, h, skewOffset, progressStroke, progress);

    }

    public void setMaxProgress(int maxProgress) {
        //最大值不能小于当前进度
        if (this.progress > maxProgress) {
            // A new maximum below the current progress is raised to that progress, and a value of
            // 0 or less becomes 100.
            maxProgress = this.progress;
        }
        this.maxProgress = maxProgress > 0 ? maxProgress : 100;
        // Only the progress path is rebuilt, because the middle track's shape does not depend on
        // the maximum.
        buildSkewPath(progressPath, getWidth(), getHeight(), skewOffset, progressStroke, progress);
        invalidate();
    }

    public void setProgress(int progress) {
        animateProgress(progress, true);
    }

    private float skewOffsetFor(int heightForY) {
        // Horizontal shift of a slanted edge over the given height, from skewAngle rather than the
        // stored skewOffset, so it is 0 when the angle is 0.
        return heightForY * 1f * (float) Math.tan(Math.toRadians(skewAngle));
    }

    public static interface OnProgressChangeListener {
        void onProgressChanged(float animatedProgress, float progress, float maxProgress);
    }

    private OnProgressChangeListener progressListener;

    public void setOnProgressInter(OnProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    public void resetAnimatedProgress() {
        // Makes the next animated change start from 0, so the bar grows from empty.
        animatedProgress = 0;
    }

    //动画更改进度值
    public void animateProgress(int newProgress, boolean animated) {
        // An unchanged target is ignored, and no listener call is made.
        if (newProgress == progress) {
            return;
        }
        int startValue = animatedProgress;
        progress = newProgress;
        animatedProgress = newProgress;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (animated) {
            //自定义属性动画，从startValue偏移量达到animatedProgress
            progressAnimator = ValueAnimator.ofInt(startValue, animatedProgress);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame rebuilds the whole progress path and redraws it. The listener
                    // receives the frame value, the final target and the maximum.
                    animatedProgress = (int) animation.getAnimatedValue();
                    //更新进度条属性
                    buildSkewPath(progressPath, getWidth(), getHeight(), skewOffset, progressStroke,
                            animatedProgress);
                    invalidate();
                    if (progressListener != null) {
                        progressListener.onProgressChanged(animatedProgress, getProgress(), getMaxProgress());
                    }
                }
            });

            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            //动画属性设置
            progressAnimator.setDuration(200);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        } else {
            // Without animation, the path is rebuilt once and the listener is called once, with
            // the target as both values.
            buildSkewPath(progressPath, getWidth(), getHeight(), skewOffset, progressStroke,
                    progress);
            invalidate();
            if (progressListener != null) {
                progressListener.onProgressChanged(progress, progress, maxProgress);
            }
        }
    }

    //重置路径
    private void buildSkewPath(Path path, int w, int h, int skewOffset, int strokeWidth,
                               int progress) {
        if (path != null) {
            path.reset();
        }
        //Y轴偏移(对应偏移线的该宽度中间)
        float offset = skewOffsetFor(h - strokeWidth);
        //起始点，起始点Y轴偏移strokeWidth(不包括边线)
        path.moveTo(offset + strokeWidth, strokeWidth);
        //填充进度 x轴需要减去offset
        float effectiveWidth = w - strokeWidth * 2 - skewOffset;
        float effectiveProgress = effectiveWidth;
        // A progress at or above the maximum draws the full width, so values past the maximum
        // never overflow the bar.
        if (progress < maxProgress) {
            effectiveProgress = progress * 1f * effectiveWidth / maxProgress;
        }
        path.lineTo(offset + effectiveProgress + strokeWidth, strokeWidth);
        path.rLineTo(-skewOffsetFor(h - strokeWidth * 2), h - strokeWidth * 2);
        path.rLineTo(-effectiveProgress, 0);
        path.close();
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The cast truncates, so 3 dp at density 2.75 gives 8 px.
        return (int) (density * dp);
    }
}
