/*
 * Draws a rounded border over the children, plus a ring of evenly spaced balls along it whose
 * colours cycle through a fixed palette. onSizeChanged samples the ball centres from the measured
 * outline whenever the size changes. dispatchDraw paints the two-tone border, then the balls, then
 * schedules a colour shift. The posted runnable decrements colorOffset and invalidates, which
 * draws again and reposts, so the colours keep stepping along the ring; stopMove resets the offset
 * and drops the pending callback.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvenex.shadow.dialog.R;

import java.util.ArrayList;
import java.util.List;

public class NMoveBallFrameLayout extends FrameLayout {
    private static final int COLORS[]=
            {
                    Color.parseColor("#5E8DD3"),
                    Color.parseColor("#F7B90B"),
                    Color.parseColor("#F73A0B"),
                    Color.parseColor("#47DE4E"),
            };
    private static final long REFRESH_DELAY = 300;
    /**
     * This value is both the delay before a posted colour shift and the minimum gap between
     * postings, giving roughly one shift every 300 ms.
     */
    private static final long MOVE_DELAY = 300;
    //底边圆角
    private float cornerRadius;
    //底边线条粗细
    private int strokeWidth;
    //底边线条颜色
    private int lineColor;
    //底边拐角颜色
    private int cornerColor;

    private Paint paint;

    private List<Point> points;

    private PathMeasure pathMeasure;

    private Path borderPath;

    private Point currentPoint;

    /**
     * This starts at Long.MAX_VALUE and is only ever decremented or reset. Each decrement moves
     * every ball's colour one palette entry along.
     */
    private long colorOffset = Long.MAX_VALUE;
    private int[] activeColors = COLORS;

    public NMoveBallFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.points = new ArrayList<>();
        init(context, attrs);
    }

    public NMoveBallFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveBallFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        //初始化参数
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_stroke_width, 10);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        lineColor = ta.getColor(R.styleable.MoveBallFrameLayout_ball_line_color, Color.parseColor("#FB7812"));
        cornerColor = ta.getColor(R.styleable.MoveBallFrameLayout_ball_corner_color, Color.parseColor("#FB7812"));
        ta.recycle();

        //初始化paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding is skipped when the size is unchanged, since the outline and the points
        // depend only on size, padding and attributes.
        if (w != oldw || h != oldh) {
            //初始化数据
            borderPath.reset();
            points.clear();
            int padding = getPaddingLeft();

            if (padding != getPaddingTop()) {
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
            }

            //初始化路径
            //得到路径探测类和路径
            padding = padding - strokeWidth / 2;
            // Insetting by padding minus half the stroke puts the stroke's inner edge on the
            // padding line.
            RectF rect = new RectF(padding, padding, w - padding, h - padding);
            borderPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            pathMeasure = new PathMeasure(borderPath, false);
            float length = pathMeasure.getLength();

            //计算球的个数
            int total = (int) (length / (strokeWidth * 2));
            //得到球间距
            float lenSpace = length / total;
            // There is one ball per two stroke widths of outline: a 1000 px outline with stroke 10
            // gives 50 balls spaced 20 px apart. An outline shorter than two strokes gives a count
            // of 0, an infinite spacing, and a single ball at distance 0.
            float pos[] = new float[2];
            for (float distance = 0; distance <= length; distance += lenSpace) {
                //位置的数据保存在pos
                if (pathMeasure.getPosTan(distance, pos, null)) {
                    // Centres are truncated to whole pixels, and no point is added when getPosTan
                    // returns false.
                    points.add(new Point((int) pos[0], (int) pos[1]));
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawBorder(canvas);
        drawBalls(canvas);
        scheduleMove();
    }

    private void drawBorder(Canvas canvas) {
        // The border is stroked twice: first at full width in cornerColor, then at one fifth of
        // that width in lineColor over its centre, so cornerColor shows on both sides.
        paint.setColor(cornerColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(borderPath, paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth / 5);
        canvas.drawPath(borderPath, paint);
    }

    private void drawBalls(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        int lenColors = activeColors.length;
        // The radius is half the stroke minus 4 px so that each ball sits inside the thick border;
        // a stroke of 10 gives a radius of 1.
        int radius = strokeWidth / 2 - 4;
        int size = points.size();
        for (int index = 0; index < size; index++) {
            currentPoint = points.get(index);
            // The ball index plus the offset selects the palette entry. Adding to Long.MAX_VALUE
            // wraps to negative values, so Math.abs keeps the remainder a valid array index.
            int position = Math.abs((int)((index + colorOffset) % lenColors));
            paint.setColor(activeColors[position]);
            canvas.drawCircle(currentPoint.x, currentPoint.y, radius, paint);
        }
    }

    Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            colorOffset--;
            invalidate();
        }
    };

    private long lastMoveTime = 0;

    public void scheduleMove() {
        long now = SystemClock.elapsedRealtime();
        // This posts only when more than MOVE_DELAY has passed since the last post. dispatchDraw
        // can run many times per shift, and each call would otherwise queue another runnable.
        if ((now - lastMoveTime) > MOVE_DELAY) {
            postDelayed(moveRunnable, MOVE_DELAY);
            lastMoveTime = now;
        }
    }

    public void stopMove() {
        // Resetting the offset restores the starting colour order, and removing the callback
        // discards a shift that is already queued.
        colorOffset = Long.MAX_VALUE;
        removeCallbacks(moveRunnable);
    }
}
