/*
 * Draws an animated border over the children: a rounded rectangle is measured once per size
 * change, and on each frame four pieces of its outline are cut out, stroked with a vertical
 * multi-colour gradient, and masked to the rectangle. onSizeChanged must run before anything is
 * drawn, because it builds the outline, the segment positions, the step and the mask; until then
 * dispatchDraw skips the border. Each draw advances the pieces and the gradient and then calls
 * invalidate, so the view keeps redrawing itself.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvenex.shadow.dialog.R;

//绕边移动
public class NMoveAroundFrameLayout extends FrameLayout {

    //View大小
    private int viewWidth;
    private int viewHeight;

    //描边上的四段动点路径
    private Path seg1Path, seg2Path, seg3Path, seg4Path;

    //动画过程动点
    private int seg1Start, seg1End;
    /**
     * These are start and end distances along the outline, from 0 to pathLength. seg1 and seg2
     * together form one moving piece: while it crosses the outline's starting point, seg2 holds
     * the part before that point and seg1 the part after it. seg3 and seg4 form a second piece the
     * same way, with seg4 growing from 0 as seg3 runs past the end.
     */
    private int seg2Start, seg2End;
    private int seg3Start, seg4Start;
    private int seg3End;
    private int seg4End;


    //路径总长度
    private int pathLength;
    //动点长度
    private int seg1Length, seg2Length, seg3Length, seg4Length;
    //动点的步长
    private int stepSize;
    /**
     * This is the fraction of the outline a piece moves per update. An 800 px outline gives a step
     * of 8 px, and an outline shorter than 100 px gives a step of 0, so the pieces stand still.
     */
    private static final float STEP_RATIO = 0.01f;

    //gradient
    private PorterDuffXfermode xfermode;
    /**
     * This is the accumulated gradient translation. It grows by stepSize on every draw, and REPEAT
     * tiling keeps the colours continuous as the gradient shifts.
     */
    private int shaderOffsetX, shaderOffsetY;
    private LinearGradient gradient;
    private Matrix shaderMatrix;
    /**
     * This is an opaque rounded rectangle matching the outline, used with DST_IN to keep only the
     * stroke pixels that fall inside it.
     */
    private Bitmap maskBitmap;

    //画笔粗细
    private int strokeWidth;

    //圆角大小
    private float cornerRadius;

    //外边框路径
    private Path borderPath;

    private PathMeasure pathMeasure;

    private Paint paint;
    private RectF rect;

    /**
     * This is the minimum number of milliseconds between segment updates. Draws that come sooner
     * still repaint and move the gradient, but they leave the pieces where they are.
     */
    private static final int FRAME_INTERVAL = 15;
    private long lastFrameTime = 0;

    public NMoveAroundFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveAroundFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveAroundFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Stroke width and corner radius default to 10 px when the attributes are absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveAroundFrameLayout);
        int sw = ta.getDimensionPixelSize(R.styleable.MoveAroundFrameLayout_stroke_width, 10);
        int cr = ta.getDimensionPixelSize(R.styleable.MoveAroundFrameLayout_corners_round, 10);
        ta.recycle();
        shaderMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(sw);

        cornerRadius = cr;
        strokeWidth = sw;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only left and top padding are compared, and the left value is used as the inset on all
        // four sides.
        int padding = getPaddingLeft();
        if (padding != getPaddingTop()) {
            throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
        }

        // Centring the stroke on a rectangle inset by padding minus half the stroke puts the
        // stroke's inner edge on the padding line. For example, padding 20 and stroke 10 give a
        // rectangle at 15, with the stroke covering 10 to 20.
        padding -= strokeWidth / 2;
        rect = new RectF(padding, padding, w - padding, h - padding);

        viewWidth = w;
        viewHeight = h;

        pathMeasure = new PathMeasure();
        borderPath = new Path();

        seg1Path = new Path();
        seg2Path = new Path();
        seg3Path = new Path();
        seg4Path = new Path();

        borderPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // With forceClosed set to true the outline is measured as one closed loop, so pathLength
        // is the full perimeter and distances wrap at the starting point.
        pathMeasure.setPath(borderPath, true);

        pathLength = (int) pathMeasure.getLength();

        //初始化动点
        seg1Start = 0;
        // With pathLength 800 the starting layout is: seg1 covers 0 to 100 and seg2 covers 700 to
        // 800, forming one 200 px piece that straddles the start; seg3 covers 300 to 500; seg4 is
        // empty.
        seg1Length = pathLength / 8;
        seg1End = seg1Start + seg1Length;

        seg2End = pathLength;
        seg2Length = pathLength / 8;
        seg2Start = seg2End - seg2Length;

        seg3Start = pathLength / 2 - pathLength / 8;
        seg3Length = pathLength / 4;
        seg3End = seg3Start + seg3Length;

        seg4Start = 0;
        seg4Length = 0;
        seg4End = seg4Start + seg4Length;

        //初始化动点步长
        stepSize = (int) (pathLength * STEP_RATIO);

        //创建外边框渐变Shader
        gradient = new LinearGradient(
                0, 0,
                0, h,
                new int[]{
                        Color.parseColor("#FF64A1"),
                        Color.parseColor("#A643FF"),
                        Color.parseColor("#64EBFF"),
                        Color.parseColor("#FFFE39"),
                        Color.parseColor("#FF9964"),
                },
                new float[]{0.2f, 0.4f, 0.6f, 0.8f, 1},
                Shader.TileMode.REPEAT
        );

        // The gradient runs top to bottom over the view height and sits on the shared paint, so
        // all four pieces take colour from the same moving field.
        paint.setShader(gradient);

        // Bitmap.createBitmap rejects a zero width or height, so a collapsed view gets a 1x1 mask
        // instead.
        if (w == 0 || h == 0) {
            w = 1;
            h = 1;
        }
        maskBitmap = createMask(w, h);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the border is painted over them.
        super.dispatchDraw(canvas);
        if (rect != null) {
            // The order of these steps matters. Pieces are cut at their current positions, and the
            // positions then advance for the next frame. After drawing, the paths are cleared,
            // because getSegment appends to its destination path instead of replacing it.
            extractSegments(pathMeasure);
            updateSegments();
            advanceShader();
            drawSegments(canvas);
            resetSegments();
            invalidate();
        }
    }

    private void advanceShader() {
        shaderOffsetX += stepSize;
        shaderOffsetY += stepSize;
        shaderMatrix.setTranslate(shaderOffsetX, shaderOffsetY);
        gradient.setLocalMatrix(shaderMatrix);
    }

    private void updateSegments() {
        long now = SystemClock.elapsedRealtime();
        if ((now - lastFrameTime) > FRAME_INTERVAL) {

            // When seg1 reaches the end, its span moves into seg2, keeping its start and ending at
            // pathLength, and seg1 restarts at 0 to 1. seg1Start holds still while seg2 exists, so
            // seg1 grows as seg2 shrinks; it only moves once seg2Start passes pathLength. From the
            // starting layout with step 8, that happens after 13 updates (700 + 104 = 804).
            if (seg1End >= pathLength) {
                seg2End = pathLength;
                seg2Start = seg1Start;
                seg1Start = 0;
                seg1End = 1;
            }
            if (seg2Start >= pathLength) {
                seg1Start += stepSize;
            }
            //前进动点
            seg1End += stepSize;
            seg2Start += stepSize;
            seg3Start += stepSize;
            seg3End = seg3Start + seg3Length;
            // Once seg3 runs past the end, seg4 grows from 0 by one step per update to cover the
            // wrapped part. When seg3Start itself passes the end, seg3 restarts at 0 with its full
            // quarter length and seg4 becomes empty.
            if (seg3End >= pathLength) {
                seg4End = (seg4End + stepSize);
            }
            if (seg3Start >= pathLength) {
                seg4Start = 0;
                seg4End = 0;
                seg3Start = 0;
                seg3End = seg3Start + seg3Length;
            }
            //更新时间戳
            lastFrameTime = now;
        }
    }

    private void drawSegments(Canvas canvas) {
        // The pieces go into an offscreen layer so that the DST_IN mask trims only their pixels
        // and leaves the children untouched. The xfermode is cleared afterwards so the next frame
        // strokes normally.
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(seg1Path, paint);
        canvas.drawPath(seg2Path, paint);
        canvas.drawPath(seg3Path, paint);
        canvas.drawPath(seg4Path, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    //拿出的动点放到动点区域
    private void extractSegments(PathMeasure pathMeasure) {
        pathMeasure.getSegment(seg1Start, seg1End, seg1Path, true);
        pathMeasure.getSegment(seg2Start, seg2End, seg2Path, true);
        pathMeasure.getSegment(seg3Start, seg3End, seg3Path, true);
        pathMeasure.getSegment(seg4Start, seg4End, seg4Path, true);
    }

    private void resetSegments() {
        seg1Path.reset();
        seg2Path.reset();
        seg3Path.reset();
        seg4Path.reset();
        // Each emptied path gets a zero-length line at the origin before the next getSegment call
        // appends to it.
        seg1Path.lineTo(0, 0);
        seg2Path.lineTo(0, 0);
        seg3Path.lineTo(0, 0);
        seg4Path.lineTo(0, 0);
    }

    private Bitmap createMask(int width, int height) {
        // DST_IN uses only the mask's alpha, so the fill colour never shows. Transparent pixels
        // outside the rounded rectangle erase the outer half of the stroke.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(mask);
        Path rectPath = new Path();
        // This reads the rect field, so createMask must run after onSizeChanged has set it.
        rectPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.parseColor("#0000ff"));
        maskCanvas.drawPath(rectPath, maskPaint);
        return mask;
    }
}
