/*
 * Round close button that counts down whole seconds. startCountdown stores the count and listener,
 * and a runnable posted once per second decrements the count and redraws. At zero the view becomes
 * clickable and reports onTimeOver. onDraw shows the remaining number inside a ring, or a cross
 * once the count is zero or below.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.shadow.dialog.R;

public class CountdownCloseView extends View {

    private int contentColor;
    private int strokeColor;
    private float strokeWidth;
    private int remainingSeconds;
    private   CountdownCloseListener listener;

    private Paint paint = new Paint();

    public CountdownCloseView(Context context) {
        this(context, null);
    }

    public CountdownCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownCloseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownCloseView);

        this.strokeColor = typedArray.getColor(R.styleable.CountdownCloseView_countdownRoundStrokeColor, Color.WHITE);
        this.contentColor = typedArray.getColor(R.styleable.CountdownCloseView_countdownContentColor, Color.WHITE);
        // The default stroke width is 2 pixels when the attribute is absent.
        this.strokeWidth = typedArray.getDimension(R.styleable.CountdownCloseView_countdownStrokeWidth, 2);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates come from half the width, and the radius subtracts half the
        // stroke so the ring stays inside the view. For width 60 and stroke 2, the centre is (30,
        // 30) and the radius 29.
        int w = getWidth() / 2;
        int radis = (int) (w - strokeWidth / 2);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(w, w, radis, paint);
        paint.setColor(contentColor);
        if (this.remainingSeconds > 0) {
            String text = String.valueOf(remainingSeconds);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(w);
            float tWidth = paint.measureText(text);
            // Text size equals the half width, and the baseline sits 30 percent of it below centre
            // so the digits appear vertically centred. With w 30 the baseline is at y 39.
            canvas.drawText(text, w - tWidth / 2, w + w * 3 / 10, paint);
        } else {
            // The cross spans the middle half of the view. With w 30, the lines run from (15, 15)
            // to (45, 45) and from (15, 45) to (45, 15).
            int padding = w / 2;
            float startX = padding;
            float startY = padding;
            float endX = padding * 3;
            float endY = padding * 3;
            canvas.drawLine(startX, startY, endX, endY, paint);
            canvas.drawLine(startX, endY, endX, startY, paint);

        }
    }

    /**
     * For a start of 3 the view shows 3. After one-second steps it shows 2 and then 1, calling
     * onCountdownTick each time. After the third step it reaches 0, becomes clickable and calls
     * onTimeOver.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds -= 1;
            invalidate();

            if (remainingSeconds <= 0) {
                setClickable(true);

                if (null != listener) {
                    listener.onTimeOver();
                }
            } else {
                postDelayed(tickRunnable, 1000);

                if (null != listener) {
                    listener.onCountdownTick(remainingSeconds);
                }
            }
        }
    };

    public void startCountdown(int countdownSeconds, final CountdownCloseListener listener) {
        this.remainingSeconds = countdownSeconds;
        this.listener = listener;
        invalidate();

        // setOnClickListener makes the view clickable, so the setClickable calls that decide
        // clickability must come after it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCloseClicked();
                }
            }
        });

        if (countdownSeconds <= 0) {
            setClickable(true); //可点击关闭
            if (null != listener) {
                listener.onTimeOver();
            }
        } else {
            setClickable(false); //不可点击关闭
            postDelayed(tickRunnable, 1000);
        }
    }
}
