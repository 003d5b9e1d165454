package com.lannonex.assassin.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static Size2 getDisplayInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Size2(metrics.widthPixels, metrics.heightPixels);
    }
}
