/*
 * Reports the default display's height and width in pixels, or 0 when the context, window manager
 * or display is unavailable.
 */
package com.sh.sdk.shareinstall.support2;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getScreenHeight(Context context) {
        if (ObjectUtils.isNull(context)) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        if (ObjectUtils.isNull(wm)) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        if (ObjectUtils.isNull(display)) {
            return 0;
        }
        Point outSize = new Point();

        // From API 19 the real size covers the whole panel, system bars included. Below that,
        // getSize gives the area available to the app, which can be smaller.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(outSize);
        } else {
            display.getSize(outSize);
        }

        return outSize.y;
    }

    public static int getScreenWidth(Context context) {
        if (ObjectUtils.isNull(context)) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        if (ObjectUtils.isNull(wm)) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        if (ObjectUtils.isNull(display)) {
            return 0;
        }
        Point outSize = new Point();

        // Same choice as in getScreenHeight, so both values come from the same kind of
        // measurement.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(outSize);
        } else {
            display.getSize(outSize);
        }

        return outSize.x;
    }
}
