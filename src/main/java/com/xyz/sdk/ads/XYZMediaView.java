/*
 * FrameLayout subclass that adds no behavior. Its three constructors pass their arguments straight
 * to FrameLayout, so the view can be created in code or inflated from XML with attributes and a
 * default style.
 */
package com.xyz.sdk.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义视频视图展示容器
 */
public class XYZMediaView extends FrameLayout {

    public XYZMediaView(@NonNull Context context) {
        super(context);
    }

    public XYZMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XYZMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
