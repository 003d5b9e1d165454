/*
 * Draws an ImageSpan's drawable centred on the vertical middle of the text line instead of its
 * baseline.
 */
package com.fenvenex.shadow.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY;
        // The text's middle is y + (ascent + descent) / 2, and half the drawable's height is
        // subtracted from it. Example: with y 100, ascent -30 and descent 8, the middle is (108 +
        // 70) / 2 = 89, so a 20 px tall drawable is drawn starting at 79.
        transY = (y + fm.descent + y + fm.ascent) / 2
                - b.getBounds().bottom / 2;

        // Saving and restoring keeps the translation from shifting whatever is drawn afterwards.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
