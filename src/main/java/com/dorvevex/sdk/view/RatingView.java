/*
 * Draws a horizontal row of star images for a rating value. The constructor reads star count,
 * rating, star size and spacing from XML attributes, turns the three required drawables into
 * bitmaps and scales each to a square of the star width. onMeasure and onDraw then size and paint
 * the row from the filled bitmap's dimensions. starWidth must already hold its value whenever
 * drawables or bitmaps are set, because scaling reads the field at that moment.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvevex.sdk.util.ViewUtils;
import com.xyz.sdk.e.core.R;

public class RatingView extends View {
    private Bitmap filledBitmap = null;
    private Bitmap emptyBitmap = null;
    private Bitmap halfBitmap = null;
    private float rating = 0;
    private int starCount = 0;
    private Paint paint;
    private int starWidth;
    private int stepSpace;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingView);
        Drawable empty = typedArray.getDrawable(R.styleable.RatingView_background_empty);
        Drawable filled = typedArray.getDrawable(R.styleable.RatingView_background_filled);
        Drawable half = typedArray.getDrawable(R.styleable.RatingView_background_half_filled);
        starCount = typedArray.getInt(R.styleable.RatingView_num_stars, 0);
        rating = typedArray.getFloat(R.styleable.RatingView_num_rating, 0);
        starWidth = typedArray.getDimensionPixelSize(R.styleable.RatingView_starts_width, 0);
        stepSpace = typedArray.getDimensionPixelSize(R.styleable.RatingView_step_space, 0);
        typedArray.recycle();
        // All three drawables are required, and a missing one aborts construction; this is what
        // lets onMeasure and onDraw use filledBitmap without null checks.
        if (empty != null && filled != null && half != null) {
            initPaint();
            setDrawables(empty, filled, half);
        } else {
            throw new NullPointerException("background_filled or background_empty cannot be null");
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFFF5317);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * 设置新的drawable
     */
    public void setDrawables(Drawable defaultDrawable, Drawable filledDrawable, Drawable halfDrawable) {
        filledBitmap = drawableToBitmap(filledDrawable);
        emptyBitmap = drawableToBitmap(defaultDrawable);
        halfBitmap = drawableToBitmap(halfDrawable);
        scaleBitmaps();
    }

    /**
     * 设置新的bitmap 格式
     */
    public void setBitmaps(Bitmap defaultBitmap, Bitmap filledBitmap, Bitmap halfBitmap) {
        // scaleBitmap recycles each of these bitmaps once its scaled copy exists, so callers must
        // not draw the bitmaps they passed in afterwards.
        this.filledBitmap = filledBitmap;
        this.emptyBitmap = defaultBitmap;
        this.halfBitmap = halfBitmap;
        scaleBitmaps();
    }

    /**
     * 把新的资源图片资源适应当前样式
     */
    private void scaleBitmaps() {
        if (filledBitmap != null && emptyBitmap != null && halfBitmap != null) {
            filledBitmap = scaleBitmap(filledBitmap, starWidth, starWidth);
            emptyBitmap = scaleBitmap(emptyBitmap, starWidth, starWidth);
            halfBitmap = scaleBitmap(halfBitmap, starWidth, starWidth);
        } else {
            throw new NullPointerException("bitmap cannot be null");
        }
    }

    /**
     * 处理测量结果
     */
    public int resolveMeasure(int size, int measureSpec) {
        // EXACTLY takes the parent's size, AT_MOST caps the desired size, and any other mode keeps
        // the desired size; for example, desired 240 under AT_MOST 200 gives 200.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
        }
        return result;
    }

    /**
     * 按指定宽高缩放图片
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        int oldH = bitmap.getHeight();
        int oldW = bitmap.getWidth();

        // Separate factors stretch the bitmap to exactly reqWidth by reqHeight; for example, a
        // 64x48 source with 32x32 requested scales by 0.5 and about 0.667.
        float widthFactor = (float) reqWidth / (float) oldW;
        float heightFactor = (float) reqHeight / (float) oldH;

        matrix.postScale(widthFactor, heightFactor);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldW, oldH, matrix, false);

        // Recycling the source after copying leaves only the scaled bitmap in use.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return newBitmap;
    }

    /**
     * 把图片转换成对应的格式
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic width and height, because Bitmap.createBitmap
        // rejects zero or negative sizes; setBounds makes draw fill the whole bitmap.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean hasHalfStar() {
        // intValue truncates toward zero, so any fractional part counts: 3.2 leaves 0.2 and
        // returns true, while 3.0 returns false.
        Double ceil = new Double(rating);
        double dec = rating - ceil.intValue();
        return dec > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bitmapWidth = filledBitmap.getWidth();
        int bitmapHeight = filledBitmap.getHeight();
        boolean hasHalfStar = hasHalfStar();
        // With a half star the filled threshold drops by one. For example, rating 3.5 over five
        // stars gives filledCount 2.5, so indices 0 to 2 are filled, index 3 takes the half bitmap
        // and index 4 is empty.
        float filledCount = rating;
        if (hasHalfStar) {
            filledCount = rating - 1;
        }
        for (int index = 0; index < starCount; index++) {
            // This rectangle is passed to drawBitmap as the destination. Star i spans from
            // i*(w+stepSpace) to that plus w; for example, width 40 and stepSpace 10 put index 2
            // at 100 to 140.
            Rect src = new Rect(index * (bitmapWidth + stepSpace), 0, (index + 1) * (bitmapWidth + stepSpace) - stepSpace, bitmapHeight);
            Bitmap bitmap;
            if (index < filledCount) {
                bitmap = filledBitmap;
            } else if (hasHalfStar) {
                bitmap = halfBitmap;
                // Clearing the flag limits the half bitmap to the first unfilled slot, and later
                // slots fall through to empty.
                hasHalfStar = false;
            } else {
                bitmap = emptyBitmap;
            }
            canvas.drawBitmap(bitmap, null, src, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = filledBitmap.getWidth();
        int measuredHeight = filledBitmap.getHeight();
        // Width is the star widths plus the spacing between stars, with none after the last: five
        // 40-pixel stars with 10-pixel spacing give 50*5-10 = 240. Height is one star.
        measuredWidth = (measuredWidth + stepSpace) * starCount - stepSpace;
        setMeasuredDimension(resolveMeasure(measuredWidth, widthMeasureSpec), resolveMeasure(measuredHeight, heightMeasureSpec));
    }

    public void setStarsAndRating(String numStars, String rating) {
        // The count string is parsed as a float and truncated, so "4.7" gives 4 stars.
        // requestLayout follows because the measured width depends on starCount.
        starCount = new Float(numStars).intValue();
        this.rating = ViewUtils.toFloat(rating);
        invalidate();
        requestLayout();
    }

    public void setStarMark(float mark) {
        // The mark is rounded up to a whole number, so 3.2 becomes 4.0 and no half star is drawn
        // afterwards. Only a redraw is requested, because the row width does not change.
        rating = (int) Math.ceil(mark);
        invalidate();
    }

}
