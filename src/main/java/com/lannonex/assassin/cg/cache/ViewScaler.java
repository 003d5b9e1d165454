/*
 * Converts design sizes into pixels for the current screen width and applies them to a view's
 * LayoutParams or returns them for manual use. All three methods share the statically cached
 * sScreenWidth, which is filled from the display metrics on the first call that finds it
 * non-positive and is reused afterwards. The formula is value * (screenWidth * 750 / 1080) / 270,
 * evaluated left to right in integer arithmetic.
 */
package com.lannonex.assassin.cg.cache;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewScaler {

    public static final int DESIGN_WIDTH = 1080;
    public static final int TARGET_WIDTH = 750;
    public static final int BASE_DP = 270;

    /**
     * Stays at 0 until a method reads the display width; after that, later width changes such as
     * rotation are not picked up unless this is reset to 0 or below.
     */
    public static int sScreenWidth;

    /**
     * 支持其他分辨率的缩放
     */
    public static void setHeightScaled(int height, View v) {
        if (v == null) {
            return;
        }
        if (sScreenWidth <= 0) {
            sScreenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        // For a 1440 px wide screen, 1440*750/1080 = 1000, so a height of 27 becomes 27*1000/270 =
        // 100 px; the multiplication before each division keeps truncation small.
        int scaled = height * (sScreenWidth * TARGET_WIDTH / DESIGN_WIDTH) / BASE_DP;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // A view without params gets a MATCH_PARENT width here, so only the height is scaled.
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, scaled);
        } else {
            params.height = scaled;
        }
        v.setLayoutParams(params);
    }

    /**
     * 支持其他分辨率的缩放
     */
    public static void setWidthScaled(int width, View v) {
        if (v == null) {
            return;
        }
        if (sScreenWidth <= 0) {
            sScreenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        int scaled = width * (sScreenWidth * TARGET_WIDTH / DESIGN_WIDTH) / BASE_DP;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            // A view without params gets a WRAP_CONTENT height here, mirroring setHeightScaled.
            params = new ViewGroup.LayoutParams(
                    scaled, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = scaled;
        }
        v.setLayoutParams(params);
    }

    /**
     * dp适配函数   根据屏幕宽度  按照750宽度换算尺寸
     */
    public static int scaleDp(Context context, int dp) {
        if (sScreenWidth <= 0) {
            sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        // On a 1080 px screen the factor is 750, so 270 dp maps to 750 px.
        return dp * (sScreenWidth * TARGET_WIDTH / DESIGN_WIDTH) / BASE_DP;
    }
}
