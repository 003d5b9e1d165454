/*
 * Draws small stroked or filled vector icons into a square of iconSize pixels whose top-left
 * corner the caller gives. drawIcon maps a numeric state code to one glyph: a download arrow for 1
 * and every unlisted code, pause for 2, a check for 3, a red cross for 5, a filled triangle for 6,
 * and nothing for -1. Each glyph method translates the canvas to the square's centre inside a
 * save/restore pair and builds its Path in centred coordinates. Each one also sets the paint style
 * and colour itself, because a single Paint is shared by all glyphs.
 */
package com.xyz.sdk.e.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IDensityUtils;

public class IconDrawer {
    private Paint paint;
    /**
     * One dp in pixels; used as the line width and to pull path ends in so strokes stay inside the
     * square.
     */
    private float strokeWidth;
    private int color;

    private static IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    // 大小
    public static final float iconSize = densityUtils.dp2px(CoreShadow.getInstance().getContext(), 10);
    /**
     * Integer copies of iconSize, truncated toward zero; width and height are always equal.
     */
    private int iconWidth, iconHeight;

    public IconDrawer(Context context, int color) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        strokeWidth = 1 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(strokeWidth);

        this.color = color;
        iconWidth = (int) iconSize;
        iconHeight = iconWidth;
    }

    /**
     * A vertical shaft from the top edge, a full-width base line one interval below the shaft's
     * end, and two diagonals from the shaft's end forming the arrowhead. With iconHeight 30 and
     * strokeWidth 3, interval is 5, the shaft ends at y=7 and the base sits at y=12, relative to
     * the centre.
     */
    private void drawDownloadIcon(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        int interval = iconHeight / 6;

        canvas.save();
        // This centring uses integer halves, so an odd icon size puts the centre half a pixel up
        // and left of the other glyphs'.
        canvas.translate(left + iconWidth / 2, top + iconHeight / 2);

        Path downloadPath = new Path();
        downloadPath.moveTo(0, -iconHeight / 2f);
        downloadPath.lineTo(0, iconHeight / 2f - strokeWidth - interval);

        // Relative moves from the shaft's end: down one interval and left half a width to start
        // the base line, then back to the shaft's end for the arrowhead.
        downloadPath.rMoveTo(-iconWidth / 2f, interval);
        downloadPath.rLineTo(iconWidth, 0);

        downloadPath.rMoveTo(-iconWidth / 2f, -interval);
        downloadPath.rLineTo(iconWidth / 2f - strokeWidth, -iconHeight / 2f + strokeWidth);

        downloadPath.moveTo(0, iconHeight / 2f - strokeWidth - interval);
        downloadPath.rLineTo(-iconWidth / 2f + strokeWidth, -iconHeight / 2f + strokeWidth);

        canvas.drawPath(downloadPath, paint);

        canvas.restore();
    }

    /**
     * Drawn in red regardless of the colour given to the constructor; two diagonals spanning the
     * middle half of the square.
     */
    private void drawCloseIcon(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);

        canvas.save();
        canvas.translate(left + iconWidth / 2f, top + iconHeight / 2f);

        Path closePath = new Path();
        closePath.moveTo(iconWidth / 4f, -iconHeight / 4f);
        closePath.lineTo(-iconWidth / 4f, iconHeight / 4f);

        // From the first line's end at the lower left, moving up half a height starts the second
        // diagonal at the upper left.
        closePath.rMoveTo(0, -iconHeight / 2f);
        closePath.rLineTo(iconWidth / 2f, iconHeight / 2f);

        canvas.drawPath(closePath, paint);

        canvas.restore();
    }

    /**
     * Runs from the middle of the left edge to the bottom centre, then up to the top-right corner,
     * so the tick spans the whole square.
     */
    private void drawCheckIcon(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(left + iconWidth / 2f, top + iconHeight / 2f);

        Path checkPath = new Path();
        checkPath.moveTo(-iconWidth / 2f, 0);
        checkPath.lineTo(0, iconHeight / 2f);
        checkPath.lineTo(iconWidth / 2f, -iconHeight / 2f);

        canvas.drawPath(checkPath, paint);
        canvas.restore();
    }

    private void drawPauseIcon(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(left + iconWidth / 2f, top + iconHeight / 2f);

        Path pausePath = new Path();
        // On a fresh path the relative move starts from the origin, which after the translate is
        // the square's centre; this gives two bars of half height at x = plus and minus a quarter
        // width.
        pausePath.rMoveTo(-iconWidth / 4f, iconHeight / 4f);
        pausePath.rLineTo(0, -iconHeight / 2f);

        pausePath.rMoveTo(iconWidth / 2f, 0);
        pausePath.rLineTo(0, iconHeight / 2f);

        canvas.drawPath(pausePath, paint);
        canvas.restore();
    }

    /**
     * Filled rather than stroked; a right-pointing triangle inside the middle half of the square.
     */
    private void drawPlayIcon(Canvas canvas, float left, float top) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.save();
        canvas.translate(left + iconWidth / 2f, top + iconHeight / 2f);

        Path playPath = new Path();
        playPath.moveTo(iconWidth / 4f, 0);
        playPath.lineTo(-iconWidth / 4f, -iconHeight / 4f);
        playPath.lineTo(-iconWidth / 4f, iconHeight / 4f);
        playPath.close();

        canvas.drawPath(playPath, paint);
        canvas.restore();
    }

    public void drawIcon(Canvas canvas, int what, float left, float top) {
        switch (what) {
            case -1:
                break;
            case 1:
                drawDownloadIcon(canvas, left, top);
                break;
            case 2:
                drawPauseIcon(canvas, left, top);
                break;
            case 3:
                drawCheckIcon(canvas, left, top);
                break;
            case 5:
                drawCloseIcon(canvas, left, top);
                break;
            case 6:
                drawPlayIcon(canvas, left, top);
                break;
            default:
                drawDownloadIcon(canvas, left, top);
                break;
        }
    }
}
