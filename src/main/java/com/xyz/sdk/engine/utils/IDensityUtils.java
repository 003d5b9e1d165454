package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Screen size and unit conversions. */
public interface IDensityUtils {

    int dp2px(Context context, float dp);

    int px2dp(Context context, float px);

    int sp2px(Context context, float sp);

    int screenWidth(Context context);

    int screenHeight(Context context);

    /** The display density factor. */
    float dip(Context context);

    /** The display density in dpi. */
    int density(Context context);
}
