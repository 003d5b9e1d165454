/*
 * Draws small line icons for download states into a square of iconSize pixels whose top-left
 * corner the caller supplies. Each routine saves the canvas, moves the origin to the square's
 * center, builds a path in center-relative coordinates, draws it and restores. All routines share
 * one Paint, so each sets its own style and color before drawing.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenvenex.shadow.base.SdkDelegate;

public class StatusIconDrawer {

    /**
     * 10 dp in pixels, resolved once at class load through SdkDelegate; DownloadButton also uses
     * it for layout.
     */
    public static final float iconSize = SdkDelegate.getInstance().toPx(SdkDelegate.getInstance().getContext(), 10.0F);
    private Paint paint = new Paint();
    private float strokeWidth;
    private int color;
    private int width, height;

    public StatusIconDrawer(Context context, int textColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // 1 dp in pixels; besides the line width, it pulls the arrow lines in from the edges.
        strokeWidth = context.getResources().getDisplayMetrics().density * 1.0F;
        paint.setStrokeWidth(strokeWidth);
        color = textColor;
        width = (int) iconSize;
        height = width;
    }

    private void drawDownload(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // Example with a 30 px icon and a 3 px stroke: arrowHeight is 5, the shaft runs from -15
        // to 7, and the bottom bar sits at y 12 from -15 to 15. Both arrow arms run from the tip
        // at (0, 7) up to (±12, -5).
        int arrowHeight = height / 6;
        canvas.save();
        canvas.translate(x + width / 2, y + height / 2);
        Path path = new Path();

        // 箭杆
        path.moveTo(0, -(float) height / 2);
        path.lineTo(0, (float) height / 2 - strokeWidth - arrowHeight);
        // 底部横线
        path.rMoveTo(-(float) width / 2, arrowHeight);
        path.rLineTo(width, 0);
        // 箭头的右侧斜线
        path.rMoveTo(-(float) width / 2, -arrowHeight);
        path.rLineTo((float) width / 2 - strokeWidth, -(float) height / 2 + strokeWidth);
        // 箭头的左侧斜线
        path.moveTo(0, (float) height / 2 - strokeWidth - arrowHeight);
        path.rLineTo(-(float) width / 2 + strokeWidth, -(float) height / 2 + strokeWidth);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * A red cross spanning half the icon, from (-w/4, -h/4) to (w/4, h/4) plus the other diagonal.
     */
    private void drawFailed(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        canvas.save();
        canvas.translate((float) width / 2 + x, (float) height / 2 + y);

        Path path = new Path();
        path.moveTo(width / 4.0f, -height / 4.0f);
        path.lineTo(-width / 4.0f, height / 4.0f);
        path.rMoveTo(0, -height / 2.0f);
        path.rLineTo(width / 2.0f, height / 2.0f);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * A check mark that runs from the left middle down to the bottom center and then up to the
     * top-right corner.
     */
    private void drawCheck(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate((float) width / 2 + x, (float) height / 2 + y);

        Path path = new Path();
        path.moveTo((float) -width / 2, 0);
        path.lineTo((float) 0, (float) height / 2);
        path.lineTo((float) width / 2, -(float) height / 2);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * A new Path starts at the origin, so the relative moves give two vertical bars at x = ±w/4,
     * each running from -h/4 to h/4.
     */
    private void drawPause(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.save();
        canvas.translate((float) width / 2 + x, (float) height / 2 + y);

        Path path = new Path();
        path.rMoveTo(-(float) width / 4, (float) height / 4);
        path.rLineTo(0, -(float) height / 2);
        path.rMoveTo((float) width / 2, 0);
        path.rLineTo(0, (float) height / 2);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * A filled triangle pointing right; FILL is set here, and the other routines set STROKE again
     * before drawing.
     */
    private void drawPlay(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.save();
        canvas.translate((float) width / 2 + x, (float) height / 2 + y);
        Path path = new Path();
        path.moveTo((float) width / 4, 0);
        path.lineTo(-(float) width / 4, -(float) height / 4);
        path.lineTo(-(float) width / 4, (float) height / 4);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * type is a DownloadStatus code: 2 (downloading) shows pause, 3 (finished) a check, 6 (paused)
     * a play triangle, 5 (failed) a cross, -1 nothing, and 1, 4 or any other value the download
     * arrow.
     */
    public void draw(Canvas canvas, int type, float x, float y) {
        switch (type) {
            case -1:
                // No icon
                break;
            case 2:
                // Pause
                drawPause(canvas, x, y);
                break;
            case 3:
                // Check
                drawCheck(canvas, x, y);
                break;
            case 6:
                // Play
                drawPlay(canvas, x, y);
                break;
            case 5:
                // Failed
                drawFailed(canvas, x, y);
                break;
            default:
                // Download
                drawDownload(canvas, x, y);
                break;
        }
    }
}
