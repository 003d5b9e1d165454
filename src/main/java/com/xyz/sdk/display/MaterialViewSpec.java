/*
 * Mutable options filled by callers and read during rendering: renderCommon reads dialog, context,
 * labelStyle, supportFullAreaClick and mSupportStyles, the image cells read the radius and scale
 * fields, and the video cell reads videoRatio.
 */
package com.xyz.sdk.display;

import android.app.Dialog;
import android.content.Context;

public class MaterialViewSpec {

    public static final int SCALE_TYPE_AUTO_SIZE = 0;
    public static final int SCALE_TYPE_FIXXY = 1;
    public static final int SCALE_TYPE_FIX_CENTER = 2;

    public static final int LABEL_STYLE_RECT = 0;
    public static final int LABEL_STYLE_ROUND = 1;

    public float radiusDp;
    public float[] radiusDpArray;
    public int scaleType;
    public float videoRatio;
    public int labelStyle;

    public int style;
    public Context context;
    public Dialog dialog;

    public boolean supportFullAreaClick;
    /**
     * supportStyle treats null as a list holding only style 8.
     */
    public int[] mSupportStyles;
}
