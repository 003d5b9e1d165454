/*
 * Mutable holder of display options passed to showAsStyle on media cells. The constants name the
 * allowed values of labelStyle and scaleType.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

public class MaterialViewSpec {
    public static final int LABEL_STYLE_RECT = 0;
    public static final int LABEL_STYLE_ROUND = 1;

    public static final int SCALE_TYPE_AUTO_SIZE = 0;
    public static final int SCALE_TYPE_FIXXY = 1;

    /**
     * 布局风格
     */
    public int style;


    public float radiusDp;
    public float[] radiusDpArray;

    /**
     * 广告标签风格
     */
    public int labelStyle;
    public int[] displayOrder;

    public int scaleType;
    /**
     * VideoMediaCell uses this context to build the ad's template media view.
     */
    public Context context;
}
