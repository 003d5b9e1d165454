/*
 * Draws a circular countdown in four steps: a filled background disc, the remaining count as
 * centred text, a full ring, and a progress arc that sweeps clockwise from the top. Colours, ring
 * width, text size and typeface come from XML attributes, each with a default. Callers set max and
 * then call setProgress. setProgress clamps the value, computes remaining as max minus progress,
 * and schedules a redraw with postInvalidate, which can be called from any thread.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dorvevex.sdk.dialog.DialogFrameView;
import com.xyz.sdk.e.core.R;

public class CircleProgressBar extends View implements DialogFrameView {

    /**
     * One Paint draws every shape, so each drawing step in onDraw first resets the colour, style
     * and stroke width it needs.
     */
    private Paint paint = new Paint();

    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private int bgColor;
    private float textSize, roundWidth;
    /**
     * max defaults to 30. Only setProgress updates remaining, so the text shows 0 until
     * setProgress is first called.
     */
    private int progress, remaining, max = 30;

    private int typeface;

    private RectF rectF;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        roundColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleRoundColor, 0xFFFFFFFF);
        roundProgressColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleRoundProgressColor, 0xFFFF0000);
        roundWidth = mTypedArray.getDimension(R.styleable.CircleProgressBar_circleRoundWidth, 5);
        textColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleTextColor, 0xFFFFFFFF);
        textSize = mTypedArray.getDimension(R.styleable.CircleProgressBar_circleTextSize, 15);
        bgColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleBgColor, 0x00000000);
        // A value of 1, the default, selects the bold typeface in onDraw; any other value selects
        // the normal default typeface.
        typeface = mTypedArray.getInt(R.styleable.CircleProgressBar_circleTypeface, 1);

        mTypedArray.recycle();
        // Created once here and refilled in every onDraw, so drawing allocates no rectangle per
        // frame.
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centreX = getWidth() / 2;
        // The vertical centre reuses the horizontal one, so the circle is laid out as if the view
        // were square and sits against the top of a taller view.
        int centreY = centreX;
        // The radius is pulled in by half the stroke so the ring's outer edge stays inside the
        // view. For example, width 100 and roundWidth 5 give centre 50 and radius (int) 47.5 = 47.
        int radius = (int) (centreX - roundWidth / 2); // Adjust the radius to draw the progressbar boundary

        paint.setColor(bgColor); //Background color
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(typeface == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setTextSize(textSize);
        String percent = remaining + "";
        float textWidth = paint.measureText(percent);
        // The text is centred horizontally by its measured width. Adding two fifths of textSize to
        // the centre lowers the baseline so the digits look vertically centred: with textSize 15
        // the baseline sits 6 px below the centre.
        canvas.drawText(percent, centreX - textWidth / 2, centreY + textSize * 2 / 5, paint);

        // Draw a full circle
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);

        paint.setColor(roundProgressColor);
        // With max at 0 or below, no arc is drawn, which also avoids dividing by zero.
        if (max > 0) {
            rectF.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
            // The arc starts at -90 degrees, which is the top of the circle. The sweep is the
            // completed share of 360 degrees: progress 10 with max 30 sweeps 120 degrees.
            canvas.drawArc(rectF, -90, (float) (360 * progress) / max, false, paint); // Draw progress
        }
    }

    @Override
    public void setMax(int max) {
        // Not clamped and does not redraw; the new max is used from the next setProgress call and
        // the next onDraw.
        this.max = max;
    }

    /**
     * Set progress
     */
    @Override
    public void setProgress(int progress) {
        // The value is clamped into 0..max: progress 35 with max 30 becomes 30 and shows 0
        // remaining.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            remaining = max - progress;
            postInvalidate();
        }

    }
}
